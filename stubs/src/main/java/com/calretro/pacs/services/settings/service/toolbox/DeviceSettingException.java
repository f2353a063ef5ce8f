// Stand-in for the PACS host (not part of this module): the settings of a device cannot be read or are wrong.
package com.calretro.pacs.services.settings.service.toolbox;

public class DeviceSettingException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DeviceSettingException(String msg)
    {
        super(msg);
    }

    public DeviceSettingException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
