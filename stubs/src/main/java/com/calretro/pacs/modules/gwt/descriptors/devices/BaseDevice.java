// Stand-in for the PACS host (not part of this module): a configured device (row of TARGETTBL).
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class BaseDevice
{
    protected String id;
    protected String hostname;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getHostname()
    {
        return hostname;
    }

    public void setHostname(String hostname)
    {
        this.hostname = hostname;
    }
}
