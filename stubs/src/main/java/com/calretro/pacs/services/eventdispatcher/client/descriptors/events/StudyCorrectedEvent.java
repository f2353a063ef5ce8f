// Stand-in for the PACS host (not part of this module): a study's data was corrected.
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.modules.gwt.descriptors.devices.ws.CorrectionType;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

public class StudyCorrectedEvent extends Event<String>
{
    private static final long serialVersionUID = 1L;

    private final CorrectionType mode;

    public StudyCorrectedEvent(String study, CorrectionType mode)
    {
        super(EventType.STUDY_CORRECTED, study);
        this.mode = mode;
    }

    public String getStudy()
    {
        return subject;
    }

    public CorrectionType getMode()
    {
        return mode;
    }

    @Override
    public void appendCmdParams(StringBuilder cmd, String option)
    {
        super.appendCmdParams(cmd, option);
        appendParam(cmd, option, "Mode", mode);
    }
}
