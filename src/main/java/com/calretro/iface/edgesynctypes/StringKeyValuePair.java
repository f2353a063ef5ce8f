/*
 * A string key with a string value, both required elements in the schema. JAXB fills them
 * directly, and lists of these form mountMapping in GetDeviceDetailsResponse.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringKeyValuePair", propOrder = {
    "key",
    "value"
})
public class StringKeyValuePair {

    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
