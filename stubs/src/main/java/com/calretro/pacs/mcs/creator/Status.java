// Stand-in for the PACS host (not part of this module): the state of a medium in the media creation service.
package com.calretro.pacs.mcs.creator;

public enum Status
{
    /** waiting for the creator */
    QUEUED,
    /** its archive is being written */
    RUNNING,
    /** its file is complete */
    DONE,
    /** the creator failed; the error message says why */
    FAILED
}
