// Stand-in for the PACS host (not part of this module): one outbound message of a web-service device with the events that trigger it.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class WSOutbound
{
    private final WSMessageType messageType;
    private final List<TriggerEvent> triggerEvents = new ArrayList<>();

    public WSOutbound(WSMessageType messageType)
    {
        this.messageType = messageType;
    }

    public WSMessageType getMessageType()
    {
        return messageType;
    }

    public List<TriggerEvent> getTriggerEvents()
    {
        return triggerEvents;
    }

    public void addTriggerEvent(TriggerEvent triggerEvent)
    {
        triggerEvents.add(triggerEvent);
    }
}
