/*
 * Binds one study: its Uid, an optional SourceStudy, at most one Dicom element and any number of
 * NonDicom elements, marshalled in that order. The scalar parts are set through setters, while
 * NonDicom entries are added to the list that getNonDicom returns.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoStudyType", propOrder = {
    "uid",
    "sourceStudy",
    "dicom",
    "nonDicom"
})
public class StudyInfoStudyType {

    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;
    // Collapsed like Uid, so surrounding and repeated whitespace is squeezed on unmarshal.
    @XmlElement(name = "SourceStudy")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String sourceStudy;
    @XmlElement(name = "Dicom")
    protected StudyInfoDicomType dicom;
    // Each StudyInfoNonDicomType becomes its own NonDicom element. A null list and an empty list
    // both write none.
    @XmlElement(name = "NonDicom")
    protected List<StudyInfoNonDicomType> nonDicom;

    public void setUid(String value) {
        this.uid = value;
    }

    public void setSourceStudy(String value) {
        this.sourceStudy = value;
    }

    public void setDicom(StudyInfoDicomType value) {
        this.dicom = value;
    }

    // Creates the list on first call and returns the live list, so it never returns null.
    public List<StudyInfoNonDicomType> getNonDicom() {
        if (nonDicom == null) {
            nonDicom = new ArrayList<StudyInfoNonDicomType>();
        }
        return this.nonDicom;
    }

}
