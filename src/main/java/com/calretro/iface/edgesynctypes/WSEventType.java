/*
 * XML enumeration of the kinds held in TriggerEvent.eventType, where each constant name is its XML
 * value.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "WSEventType")
@XmlEnum
public enum WSEventType {

    STUDY_ACQUISITION,
    STUDY_STATUS,
    STUDY_CORRECTED,
    STUDY_DERIVED,
    STUDY_DELETED,
    REPORT_ACQUISITION,
    STUDY_UPDATE

}
