// Stand-in for the PACS host (not part of this module): a study got a new status (a number, e.g. 50 = read).
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

public class StudyStatusEvent extends Event<String>
{
    private static final long serialVersionUID = 1L;

    private final Integer status;

    public StudyStatusEvent(String study, Integer status)
    {
        super(EventType.STUDY_STATUS, study);
        this.status = status;
    }

    public String getStudy()
    {
        return subject;
    }

    public Integer getStatus()
    {
        return status;
    }

    @Override
    public void appendCmdParams(StringBuilder cmd, String option)
    {
        super.appendCmdParams(cmd, option);
        appendParam(cmd, option, "Status", status);
    }
}
