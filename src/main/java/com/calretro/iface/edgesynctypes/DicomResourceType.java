/*
 * XML enumeration of resource directions, written by constant name.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DicomResourceType")
@XmlEnum
public enum DicomResourceType {

    INBOUND,
    OUTBOUND

}
