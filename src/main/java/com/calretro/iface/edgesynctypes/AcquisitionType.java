/*
 * XML enumeration of acquisition kinds, where each constant's name is its XML value.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AcquisitionType")
@XmlEnum
public enum AcquisitionType {

    ACQUIRE,
    IMPORT,
    RETRIEVE,
    ORDER

}
