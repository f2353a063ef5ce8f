// Stand-in for the PACS host (not part of this module): the event kinds an outbound message can be triggered by.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum WSEventType
{
    STUDY_ACQUISITION, STUDY_STATUS, STUDY_CORRECTED, STUDY_DERIVED, STUDY_DELETED, REPORT_ACQUISITION, STUDY_UPDATE
}
