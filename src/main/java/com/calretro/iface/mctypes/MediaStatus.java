/*
 * Media status enum; XmlEnumValue maps constant IN_PROGRESS to XML text IN-PROGRESS and DONE to
 * DONE.
 */
package com.calretro.iface.mctypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MediaStatus")
@XmlEnum
public enum MediaStatus {

	@XmlEnumValue("IN-PROGRESS")
	IN_PROGRESS,
	@XmlEnumValue("DONE")
	DONE

}
