/*
 * A TriggerEvent subtype that adds a list of Status entries. The getter returns the field itself,
 * so it can be null.
 */
package com.calretro.iface.edgesynctypes;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReportAcquisitionTriggerEvent", propOrder = {
    "statusList"
})
public class ReportAcquisitionTriggerEvent extends TriggerEvent {

    protected List<Status> statusList;

    public List<Status> getStatusList() {
        return statusList;
    }

}
