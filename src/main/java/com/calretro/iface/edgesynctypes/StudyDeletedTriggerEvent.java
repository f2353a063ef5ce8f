/*
 * A TriggerEvent subtype that adds a list of DeleteMode values. The getter returns the field
 * itself, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyDeletedTriggerEvent", propOrder = {
    "deleteModes"
})
public class StudyDeletedTriggerEvent extends TriggerEvent {

    protected List<DeleteMode> deleteModes;

    public List<DeleteMode> getDeleteModes() {
        return deleteModes;
    }

}
