/*
 * Holds one column identifier with its value as an XML pair. JAXB reads and writes the two fields
 * directly, Colid first and then Value, and the getters and setters only pass values through.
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
@XmlType(name = "FieldIDValuePairType", propOrder = {
    "colid",
    "value"
})
public class FieldIDValuePairType {

    // Colid goes through the whitespace-collapsing adapter when it is read, so leading, trailing
    // and repeated spaces are gone before it reaches this field.
    @XmlElement(name = "Colid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String colid;
    // Value has no adapter, so its whitespace arrives exactly as sent.
    @XmlElement(name = "Value", required = true)
    protected String value;

    public String getColid() {
        return colid;
    }

    public void setColid(String value) {
        this.colid = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
