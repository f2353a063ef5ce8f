/*
 * Holds an ordered list of field-ID/value pairs that maps to repeated Field elements. Order
 * requests use it for identifiers and data, and location requests use it for requested fields.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordType", propOrder = {"field"})
public class RecordType {

    @XmlElement(name = "Field")
    protected List<FieldIDValuePairType> field;

    // Creates the list on first use and returns that same live list. Callers change the contents
    // by editing it, because there is no setter.
    public List<FieldIDValuePairType> getField() {
        if (field == null) {
            field = new ArrayList<FieldIDValuePairType>();
        }
        return this.field;
    }

}
