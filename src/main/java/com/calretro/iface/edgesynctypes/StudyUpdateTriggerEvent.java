/*
 * A TriggerEvent subtype that adds a list of StudyUpdateType values. The getter returns the field
 * itself, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyUpdateTriggerEvent", propOrder = {
    "updateTypes"
})
public class StudyUpdateTriggerEvent extends TriggerEvent {

    protected List<StudyUpdateType> updateTypes;

    public List<StudyUpdateType> getUpdateTypes() {
        return updateTypes;
    }

}
