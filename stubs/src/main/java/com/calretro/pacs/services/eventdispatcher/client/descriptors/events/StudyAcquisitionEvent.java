// Stand-in for the PACS host (not part of this module): a study was acquired (received, imported, retrieved, ordered), possibly derived from others.
package com.calretro.pacs.services.eventdispatcher.client.descriptors.events;

import com.calretro.pacs.modules.gwt.descriptors.devices.ws.AcquisitionType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationType;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;

public class StudyAcquisitionEvent extends Event<String>
{
    private static final long serialVersionUID = 1L;

    private final AcquisitionType mode;
    private final DerivationType derivation;

    public StudyAcquisitionEvent(String study, AcquisitionType mode, DerivationType derivation)
    {
        super(EventType.STUDY_ACQUISITION, study);
        this.mode = mode;
        this.derivation = derivation;
    }

    public String getStudy()
    {
        return subject;
    }

    public AcquisitionType getMode()
    {
        return mode;
    }

    public DerivationType getDerivation()
    {
        return derivation;
    }

    @Override
    public void appendCmdParams(StringBuilder cmd, String option)
    {
        super.appendCmdParams(cmd, option);
        appendParam(cmd, option, "Mode", mode);
        appendParam(cmd, option, "Derivation", derivation);
    }
}
