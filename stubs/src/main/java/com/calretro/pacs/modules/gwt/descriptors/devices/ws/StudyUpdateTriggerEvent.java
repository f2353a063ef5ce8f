// Stand-in for the PACS host (not part of this module): a trigger on a study being updated in one of the listed ways.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class StudyUpdateTriggerEvent extends TriggerEvent
{
    private final List<StudyUpdateType> values = new ArrayList<>();

    public StudyUpdateTriggerEvent()
    {
        super(WSEventType.STUDY_UPDATE);
    }

    public List<StudyUpdateType> getStudyUpdateTypes()
    {
        return values;
    }

    public void addStudyUpdateType(StudyUpdateType value)
    {
        values.add(value);
    }
}
