// Stand-in for the PACS host (not part of this module): the stored record of a device (its TARGETTBL row).
package com.calretro.pacs.services.settings.service.entities;

public class TargetEntity
{
    private final String id;
    private final String type;
    private final String hostname;
    private final boolean enabled;

    public TargetEntity(String id, String type, String hostname, boolean enabled)
    {
        this.id = id;
        this.type = type;
        this.hostname = hostname;
        this.enabled = enabled;
    }

    public String getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getHostname()
    {
        return hostname;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
