/*
 * XML enumeration of derivation kinds, written by constant name.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DerivationType")
@XmlEnum
public enum DerivationType {

    SPLIT,
    MERGE

}
