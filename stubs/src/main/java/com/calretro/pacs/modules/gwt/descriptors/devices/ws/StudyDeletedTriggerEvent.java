// Stand-in for the PACS host (not part of this module): a trigger on a study being deleted in one of the listed modes.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class StudyDeletedTriggerEvent extends TriggerEvent
{
    private final List<DeleteMode> values = new ArrayList<>();

    public StudyDeletedTriggerEvent()
    {
        super(WSEventType.STUDY_DELETED);
    }

    public List<DeleteMode> getDeleteModes()
    {
        return values;
    }

    public void addStatusValue(DeleteMode value)
    {
        values.add(value);
    }
}
