// Stand-in for the PACS host (not part of this module): how a study is deleted; its wire value is what a delete notification carries.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum DeleteMode
{
    LOCAL("local"), GLOBAL("global");

    private final String wsValue;

    DeleteMode(String wsValue)
    {
        this.wsValue = wsValue;
    }

    public String getWsValue()
    {
        return wsValue;
    }

    /** The mode named (case-insensitively), or def when the name is null or unknown. */
    public static DeleteMode valueOf(String name, DeleteMode def)
    {
        for (DeleteMode mode : values())
            if (mode.name().equalsIgnoreCase(name) || mode.wsValue.equalsIgnoreCase(name))
                return mode;
        return def;
    }
}
