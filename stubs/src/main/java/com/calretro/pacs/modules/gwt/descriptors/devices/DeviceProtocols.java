// Stand-in for the PACS host (not part of this module): the protocols a device is reached by.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum DeviceProtocols
{
    DICOM, DICOM_TLS, HTTP, HTTPS;

    /** The protocol of that name; null when there is none. */
    public static DeviceProtocols getByName(String name)
    {
        for (DeviceProtocols protocol : values())
            if (protocol.name().equals(name))
                return protocol;
        return null;
    }
}
