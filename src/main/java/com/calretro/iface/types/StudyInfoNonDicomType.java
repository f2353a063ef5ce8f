/*
 * Binds one non-DICOM entry of a study, with at most one AttDocument and one AttImage child
 * written in that order. Values go in through the two setters, and JAXB reads the fields directly
 * because access is FIELD.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoNonDicomType", propOrder = {
    "attDocument",
    "attImage"
})
public class StudyInfoNonDicomType {

    // A null value leaves the AttDocument element out of the marshalled XML; AttImage works the
    // same way.
    @XmlElement(name = "AttDocument")
    protected StudyInfoAttDocumentType attDocument;
    @XmlElement(name = "AttImage")
    protected StudyInfoAttImageType attImage;

    public void setAttDocument(StudyInfoAttDocumentType value) {
        this.attDocument = value;
    }

    public void setAttImage(StudyInfoAttImageType value) {
        this.attImage = value;
    }

}
