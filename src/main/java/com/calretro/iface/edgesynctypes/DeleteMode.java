/*
 * XML enumeration of delete modes, written by constant name.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeleteMode")
@XmlEnum
public enum DeleteMode {

    LOCAL,
    GLOBAL

}
