// Stand-in for the PACS host (not part of this module): study locks (access control), kept in table STUDYLOCKS of the PACS database.
package com.calretro.pacs.common.interfaces;

import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.http.rmi.RMIException;
import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

public class AkacFacade
{
    /** Locks the study for the session's user and returns the lock id; a study locked already throws LockException. */
    public static String lockStudy(Session session, String study) throws LockException, RMIException
    {
        try
        {
            synchronized (AkacFacade.class)
            {
                LockDescriptor lock = getLockInfo(session, study);
                if (lock != null)
                    throw new LockException("Study " + study + " is locked by " + lock.getLockOwner());
                String lockId = UUID.randomUUID().toString();
                try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                        "INSERT INTO STUDYLOCKS (STYIUID, LOCKID, OWNER, SESSIONID, LOCKED) VALUES (?, ?, ?, ?, ?)"))
                {
                    ps.setString(1, study);
                    ps.setString(2, lockId);
                    ps.setString(3, session.getUser().getUserId());
                    ps.setString(4, session.getSessionId());
                    ps.setLong(5, System.currentTimeMillis());
                    ps.executeUpdate();
                }
                return lockId;
            }
        }
        catch (SQLException e)
        {
            throw new RMIException("Locking study " + study + " failed: " + e.getMessage(), e);
        }
    }

    /** Releases the lock the id names; a lock with another id stays. */
    public static void unlockStudy(Session session, String study, String lockId)
    {
        if (study == null || lockId == null)
            return;
        try
        {
            IMEnv.update("DELETE FROM STUDYLOCKS WHERE STYIUID=? AND LOCKID=?", study, lockId);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The lock of the study, null when it is not locked. */
    public static LockDescriptor getLockInfo(Session session, String study)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT LOCKID, OWNER, LOCKED FROM STUDYLOCKS WHERE STYIUID=?"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? new LockDescriptor(study, rs.getString(1), rs.getString(2), rs.getLong(3)) : null;
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
