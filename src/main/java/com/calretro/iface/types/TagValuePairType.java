/*
 * Binds one Tag and Value pair, in that order, and exposes both through getters for code that
 * reads an unmarshalled message.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagValuePairType", propOrder = {
    "tag",
    "value"
})
public class TagValuePairType {

    // Tag is whitespace-collapsed on unmarshal, so " a  b " reads back as "a b".
    @XmlElement(name = "Tag", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String tag;
    // Value has no adapter, so its whitespace is kept exactly as sent.
    @XmlElement(name = "Value", required = true)
    protected String value;

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

}
