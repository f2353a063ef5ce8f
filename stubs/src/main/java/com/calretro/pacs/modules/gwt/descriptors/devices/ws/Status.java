// Stand-in for the PACS host (not part of this module): a report status (its number and label) a report trigger fires on.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public class Status
{
    private final Integer id;
    private final String label;

    public Status(Integer id, String label)
    {
        this.id = id;
        this.label = label;
    }

    public Integer getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }
}
