/*
 * Response root element that wraps one optional StudyInfoContentType under a Content element,
 * after the inherited GenericResponse content.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "GetStudyInfoResponse")
public class GetStudyInfoResponse extends GenericResponse {

    @XmlElement(name = "Content")
    protected StudyInfoContentType content;

    // A null value drops the Content element from the output.
    public void setContent(StudyInfoContentType value) {
        this.content = value;
    }

}
