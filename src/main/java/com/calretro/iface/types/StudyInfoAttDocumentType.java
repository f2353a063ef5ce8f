/*
 * Describes an attached document by a required name and an optional document type, both set in
 * code for marshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoAttDocumentType", propOrder = {
    "name",
    "docType"
})
public class StudyInfoAttDocumentType {

    @XmlElement(name = "Name", required = true)
    protected String name;
    // If left null, DocType is left out of the output.
    @XmlElement(name = "DocType")
    protected String docType;

    public void setName(String value) {
        this.name = value;
    }

    public void setDocType(String value) {
        this.docType = value;
    }

}
