/*
 * A TriggerEvent subtype whose status values are plain integers, not Status objects. The getter
 * returns the field itself, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyStatusTriggerEvent", propOrder = {
    "statusValues"
})
public class StudyStatusTriggerEvent extends TriggerEvent {

    protected List<Integer> statusValues;

    public List<Integer> getStatusValues() {
        return statusValues;
    }

}
