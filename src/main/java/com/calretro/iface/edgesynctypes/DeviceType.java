/*
 * XML enumeration of device kinds. Each XML value is the constant name, which value() also
 * returns, so renaming a constant changes the wire format.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeviceType")
@XmlEnum
public enum DeviceType {

    DICOM,
    BACKUP_SOURCE,
    BACKUP_TARGET,
    MEDIA_CREATOR,
    MEDIA_PACS,
    CHILD,
    PARENT,
    WEB_SERVICE,
    VIEWER,
    ORIGIN,
    REPLICA;

    public String value() {
        return name();
    }

}
