/*
 * A TriggerEvent subtype that adds a list of AcquisitionType values. The getter returns the field
 * itself, so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyAcquisitionTriggerEvent", propOrder = {
    "acqTypeValues"
})
public class StudyAcquisitionTriggerEvent extends TriggerEvent {

    protected List<AcquisitionType> acqTypeValues;

    public List<AcquisitionType> getAcqTypeValues() {
        return acqTypeValues;
    }

}
