/*
 * Binds a trigger event as a flat run of repeated Property elements, each a PropertyType, with no
 * wrapper element.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TriggerEventType", propOrder = {
    "property"
})
public class TriggerEventType {

    @XmlElement(name = "Property")
    protected List<PropertyType> property;

    // Creates the list lazily, so it never returns null; an event without Property elements yields
    // an empty list.
    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

}
