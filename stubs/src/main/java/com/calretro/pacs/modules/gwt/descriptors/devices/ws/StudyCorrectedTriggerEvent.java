// Stand-in for the PACS host (not part of this module): a trigger on study correction of the listed kinds.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class StudyCorrectedTriggerEvent extends TriggerEvent
{
    private final List<CorrectionType> values = new ArrayList<>();

    public StudyCorrectedTriggerEvent()
    {
        super(WSEventType.STUDY_CORRECTED);
    }

    public List<CorrectionType> getCorrectionTypes()
    {
        return values;
    }

    public void addCorrectionType(CorrectionType value)
    {
        values.add(value);
    }
}
