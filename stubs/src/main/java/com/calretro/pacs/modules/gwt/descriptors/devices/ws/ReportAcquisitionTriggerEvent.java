// Stand-in for the PACS host (not part of this module): a trigger on a report reaching one of the listed statuses.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class ReportAcquisitionTriggerEvent extends TriggerEvent
{
    private List<Status> values = new ArrayList<>();

    public ReportAcquisitionTriggerEvent()
    {
        super(WSEventType.REPORT_ACQUISITION);
    }

    public List<Status> getStatusValues()
    {
        return values;
    }

    public void setStatusValues(List<Status> values)
    {
        this.values = values;
    }
}
