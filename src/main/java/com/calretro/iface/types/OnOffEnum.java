/*
 * Maps the XML schema's "on"/"off" strings to Java constants. value() gives the XML string back
 * for a constant.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "onOffEnum")
@XmlEnum
public enum OnOffEnum {

    @XmlEnumValue("on")
    ON("on"),
    @XmlEnumValue("off")
    OFF("off");
    private final String value;

    OnOffEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares case-sensitively. "off" returns OFF, while "Off" or null matches nothing and throws
     * IllegalArgumentException carrying the input.
     */
    public static OnOffEnum fromValue(String v) {
        for (OnOffEnum c : OnOffEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
