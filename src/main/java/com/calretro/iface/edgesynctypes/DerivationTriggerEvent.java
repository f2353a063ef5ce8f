/*
 * A TriggerEvent subtype that adds a list of DerivationType values to the event. The getter
 * returns the field itself, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DerivationTriggerEvent", propOrder = {
    "typeValues"
})
public class DerivationTriggerEvent extends TriggerEvent {

    protected List<DerivationType> typeValues;

    public List<DerivationType> getTypeValues() {
        return typeValues;
    }

}
