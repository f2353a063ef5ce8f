/*
 * An outbound message setting: a required message type string and a list of trigger events, which
 * may be any TriggerEvent subclass. The getter returns the list as is, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WSOutbound", propOrder = {
    "messageType",
    "triggerEvent"
})
public class WSOutbound {

    @XmlElement(required = true)
    protected String messageType;
    protected List<TriggerEvent> triggerEvent;

    public String getMessageType() {
        return messageType;
    }

    public List<TriggerEvent> getTriggerEvent() {
        return triggerEvent;
    }

}
