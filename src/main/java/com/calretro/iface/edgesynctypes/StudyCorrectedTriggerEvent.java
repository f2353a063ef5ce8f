/*
 * A TriggerEvent subtype that adds a list of CorrectionType values. The getter returns the field
 * itself, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyCorrectedTriggerEvent", propOrder = {
    "typeValues"
})
public class StudyCorrectedTriggerEvent extends TriggerEvent {

    protected List<CorrectionType> typeValues;

    public List<CorrectionType> getTypeValues() {
        return typeValues;
    }

}
