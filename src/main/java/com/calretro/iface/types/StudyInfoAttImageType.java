/*
 * Describes an attached image by a required name, an optional document type and an optional
 * AttFrames block that lists its frame numbers; all three are set in code.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoAttImageType", propOrder = {
    "name",
    "docType",
    "attFrames"
})
public class StudyInfoAttImageType {

    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "DocType")
    protected String docType;
    @XmlElement(name = "AttFrames")
    protected StudyInfoAttFramesType attFrames;

    public void setName(String value) {
        this.name = value;
    }

    public void setDocType(String value) {
        this.docType = value;
    }

    // The frames object is stored by reference, so frames added to it after this call still appear
    // when marshalled, and null omits AttFrames.
    public void setAttFrames(StudyInfoAttFramesType value) {
        this.attFrames = value;
    }

}
