// Stand-in for the PACS host (not part of this module): an event about a device (its id is the subject): deleted or enabled, who did it and from which component.
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceType;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

public class DeviceEvent extends Event<String>
{
    private static final long serialVersionUID = 1L;

    private final String source;
    private final String user;
    private final String sessionId;
    private final DeviceType deviceType;

    protected DeviceEvent(EventType type, String source, String user, String sessionId, DeviceType deviceType, String deviceId)
    {
        super(type, deviceId);
        this.source = source;
        this.user = user;
        this.sessionId = sessionId;
        this.deviceType = deviceType;
    }

    public static DeviceEvent createDeleteEvent(String source, String user, String sessionId, DeviceType deviceType, String deviceId)
    {
        return new DeviceEvent(EventType.DEVICE_DELETED, source, user, sessionId, deviceType, deviceId);
    }

    public static DeviceEvent creatEnableEvent(String source, String user, String sessionId, DeviceType deviceType, String deviceId)
    {
        return new DeviceEvent(EventType.DEVICE_ENABLED, source, user, sessionId, deviceType, deviceId);
    }

    public String getDeviceId()
    {
        return subject;
    }

    public String getUser()
    {
        return user;
    }

    @Override
    public String toString()
    {
        return getType() + " " + deviceType + " device " + subject + " by " + user + " (session " + sessionId + ") from " + source;
    }
}
