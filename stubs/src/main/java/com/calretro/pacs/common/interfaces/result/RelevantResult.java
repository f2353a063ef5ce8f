// Stand-in for the PACS host (not part of this module): the rows of a prior-study (relevant studies) query.
package com.calretro.pacs.common.interfaces.result;

public interface RelevantResult extends Result
{
    /** Releases the result's rows. */
    void close();
}
