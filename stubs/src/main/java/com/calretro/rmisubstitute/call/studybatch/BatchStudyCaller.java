// Stand-in for the PACS host (not part of this module): runs a job for a batch of studies on the nodes holding them; this server is the only node, so all run here.
package com.calretro.rmisubstitute.call.studybatch;

import com.calretro.rmisubstitute.RMIContext;

import imagemed.exception.IMException;

public class BatchStudyCaller
{
    /** Runs the job for every study, one after the other; the first failure ends the batch. */
    public static void makeCallCombined(RMIContext context, String[] studies, StudyBatchExecutable executable) throws IMException
    {
        for (String study : studies)
        {
            try
            {
                executable.runLocal(context, study);
            }
            catch (Exception e)
            {
                throw new IMException("The job failed for study " + study + ": " + e.getMessage(), e);
            }
        }
    }
}
