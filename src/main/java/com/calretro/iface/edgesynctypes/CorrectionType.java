/*
 * XML enumeration of correction kinds, where each constant's name is its XML value.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CorrectionType")
@XmlEnum
public enum CorrectionType {

    AUTO,
    LATE,
    MANUAL

}
