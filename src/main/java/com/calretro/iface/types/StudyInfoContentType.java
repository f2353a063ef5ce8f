/*
 * Wraps the single required Study element that a GetStudyInfoResponse carries in its Content
 * block.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoContentType", propOrder = {
    "study"
})
public class StudyInfoContentType {

    @XmlElement(name = "Study", required = true)
    protected StudyInfoStudyType study;

    // If this is never set, marshalling leaves Study out despite the required flag.
    public void setStudy(StudyInfoStudyType value) {
        this.study = value;
    }

}
