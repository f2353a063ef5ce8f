/*
 * JAXB root DeleteStudyRequest holding optional Options and required StudyIdentifiers, in that
 * order; with only getters, its values come from unmarshalling through field access.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "options",
    "studyIdentifiers"
})
@XmlRootElement(name = "DeleteStudyRequest")
public class DeleteStudyRequest extends RequestBase {

    @XmlElement(name = "Options")
    protected Options options;
    @XmlElement(name = "StudyIdentifiers", required = true)
    protected RecordType studyIdentifiers;

    public Options getOptions() {
        return options;
    }

    public RecordType getStudyIdentifiers() {
        return studyIdentifiers;
    }

    // Options binds no fields, so an Options element in a request carries no data into this
    // object.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Options {
    }

}
