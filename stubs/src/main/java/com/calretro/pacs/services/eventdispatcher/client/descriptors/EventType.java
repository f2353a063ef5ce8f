// Stand-in for the PACS host (not part of this module): the kinds of events the event dispatcher delivers.
package com.calretro.pacs.services.eventdispatcher.client.descriptors;

public enum EventType
{
    STUDY_STATUS, STUDY_ACQUISITION, STUDY_CORRECTED, STUDY_UPDATE,
    // cloud: device settings changed, and a failure a component reports
    DEVICE_DELETED, DEVICE_ENABLED, DEVICE_DISABLED, EXCEPTION
}
