/*
 * Binds the ReportNotification root element: a required Data record followed by an optional
 * Context, with no base type before them.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "data",
    "context"
})
@XmlRootElement(name = "ReportNotification")
public class ReportNotification {

    @XmlElement(name = "Data", required = true)
    protected RecordType data;
    @XmlElement(name = "Context")
    protected NotificationContextType context;

    public void setData(RecordType value) {
        this.data = value;
    }

    // Returns null when no Context is present, so readers must check before using its message
    // identifier or triggers.
    public NotificationContextType getContext() {
        return context;
    }

    public void setContext(NotificationContextType value) {
        this.context = value;
    }

}
