/*
 * XML enumeration of study update kinds, written by constant name.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "StudyUpdateType")
@XmlEnum
public enum StudyUpdateType {

    DATA,
    OBJECTS

}
