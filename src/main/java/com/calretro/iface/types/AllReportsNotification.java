/*
 * JAXB root element AllReportsNotification carrying one study's record, its report list and an
 * optional notification context, written in that order as propOrder fixes.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "studyData",
    "data",
    "context"
})
@XmlRootElement(name = "AllReportsNotification")
public class AllReportsNotification {

    // required = true marks StudyData and Data as mandatory in the schema this binding describes.
    @XmlElement(name = "StudyData", required = true)
    protected RecordType studyData;
    @XmlElement(name = "Data", required = true)
    protected ReportRecordListType data;
    // Optional: when left null, no Context element appears in the marshalled XML.
    @XmlElement(name = "Context")
    protected NotificationContextType context;

    public void setStudyData(RecordType value) {
        this.studyData = value;
    }

    public void setData(ReportRecordListType value) {
        this.data = value;
    }

    public NotificationContextType getContext() {
        return context;
    }

    public void setContext(NotificationContextType value) {
        this.context = value;
    }

}
