// Stand-in for the PACS host (not part of this module): a trigger on a study reaching one of the listed status values.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class StudyStatusTriggerEvent extends TriggerEvent
{
    private final List<Integer> values = new ArrayList<>();

    public StudyStatusTriggerEvent()
    {
        super(WSEventType.STUDY_STATUS);
    }

    public List<Integer> getStatusValues()
    {
        return values;
    }

    public void addStatusValue(Integer value)
    {
        values.add(value);
    }
}
