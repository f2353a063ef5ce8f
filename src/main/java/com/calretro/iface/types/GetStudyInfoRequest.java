/*
 * Binds the GetStudyInfoRequest root element, which adds a single Study token after the
 * RequestBase content. Only a getter exists, so the value comes from unmarshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "study"
})
@XmlRootElement(name = "GetStudyInfoRequest")
public class GetStudyInfoRequest extends RequestBase {

    // The token is whitespace-collapsed on read; a missing element leaves null, because required
    // is not enforced without schema validation.
    @XmlElement(name = "Study", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String study;

    public String getStudy() {
        return study;
    }

}
