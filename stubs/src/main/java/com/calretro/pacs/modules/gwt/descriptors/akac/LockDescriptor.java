// Stand-in for the PACS host (not part of this module): who holds the lock of a study, and since when (a row of STUDYLOCKS).
package com.calretro.pacs.modules.gwt.descriptors.akac;

public class LockDescriptor
{
    private final String study;
    private final String lockId;
    private final String lockOwner;
    private final long lockedAt;

    public LockDescriptor(String study, String lockId, String lockOwner, long lockedAt)
    {
        this.study = study;
        this.lockId = lockId;
        this.lockOwner = lockOwner;
        this.lockedAt = lockedAt;
    }

    public String getStudy()
    {
        return study;
    }

    public String getLockId()
    {
        return lockId;
    }

    /** The user id of the lock holder. */
    public String getLockOwner()
    {
        return lockOwner;
    }

    /** Seconds since the lock was taken. */
    public long getLockAge()
    {
        return (System.currentTimeMillis() - lockedAt) / 1000;
    }
}
