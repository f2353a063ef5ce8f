/*
 * XML enumeration of DICOM service kinds. value() returns the constant name, which is the same
 * string used in XML.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DicomService")
@XmlEnum
public enum DicomService {

    STORE,
    FIND,
    MOVE,
    GET,
    COMMIT,
    WORKLIST;

    public String value() {
        return name();
    }

}
