// Stand-in for the PACS host (not part of this module): follow-up actions a device change asks the server for.
package com.calretro.pacs.modules.gwt.types;

public enum ToDo
{
    /** Restart the DICOM store SCP, so that it knows the changed devices. */
    STORESCPRESTART,
    /** Collect the dotcom (server network) data again. */
    RECOLLECTDOTCOM
}
