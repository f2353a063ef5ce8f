// Stand-in for the PACS host (not part of this module): the kinds of configured devices, each with the TYPE code of its TARGETTBL row.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum DeviceType
{
    DICOM("D"), BACKUP_SOURCE("S"), BACKUP_TARGET("B"), MEDIA_CREATOR("M"), MEDIA_PACS("N"), CHILD("C"), PARENT("P"),
    WEB_SERVICE("W"), VIEWER("V"), ORIGIN("O"), REPLICA("R");

    private final String code;

    DeviceType(String code)
    {
        this.code = code;
    }

    /** The TYPE of the device's TARGETTBL row. */
    public String getCode()
    {
        return code;
    }

    /** The type of that name; null when there is none. */
    public static DeviceType getByName(String name)
    {
        for (DeviceType type : values())
            if (type.name().equals(name))
                return type;
        return null;
    }

    /** The type of a TARGETTBL TYPE code; null when there is none. */
    public static DeviceType getByCode(String code)
    {
        for (DeviceType type : values())
            if (type.code.equals(code))
                return type;
        return null;
    }
}
