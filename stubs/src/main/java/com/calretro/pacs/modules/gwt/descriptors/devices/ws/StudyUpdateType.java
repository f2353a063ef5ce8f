// Stand-in for the PACS host (not part of this module): what changed in an updated study: its data (fields) or its objects.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum StudyUpdateType
{
    DATA, OBJECTS
}
