/*
 * XML enumeration of device protocols. value() returns the constant name, which is also the XML
 * form.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeviceProtocol")
@XmlEnum
public enum DeviceProtocol {

    DICOM,
    DICOM_TLS,
    HTTP,
    HTTPS;

    public String value() {
        return name();
    }

}
