// Stand-in for the PACS host (not part of this module): a trigger on study acquisition of the listed kinds.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class StudyAcquisitionTriggerEvent extends TriggerEvent
{
    private final List<AcquisitionType> values = new ArrayList<>();

    public StudyAcquisitionTriggerEvent()
    {
        super(WSEventType.STUDY_ACQUISITION);
    }

    public List<AcquisitionType> getAcquisitionTypes()
    {
        return values;
    }

    public void addAcquisitionType(AcquisitionType value)
    {
        values.add(value);
    }
}
