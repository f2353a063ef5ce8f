// Stand-in for the PACS host (not part of this module): a SOP class a DICOM device handles.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class DeviceSopClass
{
    private final String uid;
    private final String name;

    public DeviceSopClass(String uid, String name)
    {
        this.uid = uid;
        this.name = name;
    }

    public String getUid()
    {
        return uid;
    }

    public String getName()
    {
        return name;
    }
}
