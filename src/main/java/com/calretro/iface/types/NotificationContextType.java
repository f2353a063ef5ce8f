/*
 * Carries delivery context for a notification: an optional message identifier, an optional retry
 * count and any number of Trigger events. OrderNotification and ReportNotification both hold it
 * under their Context element.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotificationContextType", propOrder = {
    "messageID",
    "retryCount",
    "trigger"
})
public class NotificationContextType {

    @XmlElement(name = "MessageID")
    protected String messageID;
    // The boxed Integer means an unset count is left out instead of written as zero.
    @XmlElement(name = "RetryCount")
    protected Integer retryCount;
    @XmlElement(name = "Trigger")
    protected List<TriggerEventType> trigger;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String value) {
        this.messageID = value;
    }

    public void setRetryCount(Integer value) {
        this.retryCount = value;
    }

    // Creates the list lazily and returns it live with no setter, so trigger events are added to
    // it in place.
    public List<TriggerEventType> getTrigger() {
        if (trigger == null) {
            trigger = new ArrayList<TriggerEventType>();
        }
        return this.trigger;
    }

}
