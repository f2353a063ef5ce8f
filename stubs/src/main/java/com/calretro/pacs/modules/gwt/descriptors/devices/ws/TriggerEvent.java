// Stand-in for the PACS host (not part of this module): one trigger of an outbound message: an event kind with the values that set it off.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public abstract class TriggerEvent
{
    private final WSEventType eventType;

    protected TriggerEvent(WSEventType eventType)
    {
        this.eventType = eventType;
    }

    public WSEventType getEventType()
    {
        return eventType;
    }
}
