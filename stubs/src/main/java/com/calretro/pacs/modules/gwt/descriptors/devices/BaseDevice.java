// Stand-in for the PACS host (not part of this module): a configured device (row of TARGETTBL).
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class BaseDevice
{
    protected String id;
    protected String hostname;
    // cloud: the device's type (set by each kind of device), port, protocol and category
    protected DeviceType type;
    protected Integer port;
    protected DeviceProtocols protocol;
    protected Category category;

    public DeviceType getType()
    {
        return type;
    }

    public Integer getPort()
    {
        return port;
    }

    public void setPort(Integer port)
    {
        this.port = port;
    }

    public DeviceProtocols getProtocol()
    {
        return protocol;
    }

    public void setProtocol(DeviceProtocols protocol)
    {
        this.protocol = protocol;
    }

    public void setCategory(Category category)
    {
        this.category = category;
    }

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
