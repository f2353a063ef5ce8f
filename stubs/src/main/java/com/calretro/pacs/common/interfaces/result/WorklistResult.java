// Stand-in for the PACS host (not part of this module): the rows of the worklist (studies and orders) a user may see.
package com.calretro.pacs.common.interfaces.result;

import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;

public interface WorklistResult extends Result
{
    WorklistTableParams getTableParams();

    FieldManager getFieldManager();

    /** Lifts the user's global worklist restriction for this result (its rows and isInAccessList). */
    void ignoreGlobalRestriction();

    /** Whether the study lies within the user's worklist restriction. */
    boolean isInAccessList(String study);
}
