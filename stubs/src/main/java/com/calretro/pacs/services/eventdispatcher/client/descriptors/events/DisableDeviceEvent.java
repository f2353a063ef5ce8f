// Stand-in for the PACS host (not part of this module): a device was disabled, for a number of minutes (negative: until it is enabled again).
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceType;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

public class DisableDeviceEvent extends DeviceEvent
{
    private static final long serialVersionUID = 1L;

    private final int timeout;

    private DisableDeviceEvent(String source, String user, String sessionId, DeviceType deviceType, String deviceId, int timeout)
    {
        super(EventType.DEVICE_DISABLED, source, user, sessionId, deviceType, deviceId);
        this.timeout = timeout;
    }

    public static DisableDeviceEvent createDisableEvent(String source, String user, String sessionId, DeviceType deviceType, String deviceId,
            int timeout)
    {
        return new DisableDeviceEvent(source, user, sessionId, deviceType, deviceId, timeout);
    }

    @Override
    public String toString()
    {
        return super.toString() + (timeout < 0 ? ", until enabled" : ", for " + timeout + " min");
    }
}
