// Stand-in for the PACS host (not part of this module): a job run for each study of a batch, on the node holding the study (this server).
package com.calretro.rmisubstitute.call.studybatch;

import com.calretro.rmisubstitute.RMIContext;

import java.io.Serializable;

public abstract class StudyBatchExecutable implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected abstract void runLocal(RMIContext context, String study) throws Exception;
}
