// Stand-in for the PACS host (not part of this module): study operations of the PACS (cancel an order, delete studies), on STUDYTBL and the tables and folder of a study, each written to the operation log (Dclogs).
package imagemed.jsputil;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.types.date.TimeStamp;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StudyToolbox
{
    private static final Logger logger = LogManager.getLogger(StudyToolbox.class);

    /** Cancels an order: the order (STAT < 0) is marked deleted; by names who cancelled it (e.g. "ws:DEVICE"). */
    public static void deleteOrder(String uid, String by) throws IMException
    {
        try
        {
            if (IMEnv.update("UPDATE " + IMEnvBase.getEnv("STUDYTBL") + " SET DELETED='yes' WHERE STYIUID=? AND MAINST<0", uid) == 0)
                throw new IMException("No order " + uid);
        }
        catch (SQLException e)
        {
            throw new IMException("Cancelling order " + uid + " failed: " + e.getMessage(), e);
        }
        operLog(by, uid, "Order cancelled");
    }

    /** True when the UID names an order (STAT < 0). */
    public static boolean isOrder(String uid)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT MAINST FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
        {
            ps.setString(1, uid);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() && rs.getInt(1) < 0;
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Deletes studies: marks them deleted, or with immediate removes them with their objects, frames, reports, attachments and
     * folder. A study locked by another user is not deleted unless forced (LockException); an unknown one gives IMException.
     */
    public static void deleteStudies(Session session, String[] uids, String user, boolean force, Object reason, boolean immediate)
            throws IMException, LockException
    {
        for (String uid : uids)
        {
            LockDescriptor lock = AkacFacade.getLockInfo(session, uid);
            if (lock != null && !force && !lock.getLockOwner().equals(user))
                throw new LockException("Study " + uid + " is locked by " + lock.getLockOwner());
            try
            {
                if (immediate)
                {
                    String[][] rows = { { "Dcframe", "STYIUID" }, { IMEnvBase.getEnv("OBJECTTBL"), "STYIUID" },
                            { IMEnvBase.getEnv("REPORTTBL"), "STYIUID" }, { "Dcattach", "STYIUID" }, { "CacheState", "STYIUID" },
                            { "STUDYLOCKS", "STYIUID" }, { IMEnvBase.getEnv("STUDYTBL"), "STYIUID" } };
                    int studies = 0;
                    for (String[] row : rows)
                        studies = IMEnv.update("DELETE FROM " + row[0] + " WHERE " + row[1] + "=?", uid);
                    if (studies == 0)
                        throw new IMException("No study " + uid);
                    removeFolder(new File(IMEnvBase.getEnv("STUDYDIR"), uid));
                }
                else if (IMEnv.update("UPDATE " + IMEnvBase.getEnv("STUDYTBL") + " SET DELETED='yes' WHERE STYIUID=?", uid) == 0)
                    throw new IMException("No study " + uid);
            }
            catch (SQLException e)
            {
                throw new IMException("Deleting study " + uid + " failed: " + e.getMessage(), e);
            }
            operLog(user, uid, "Study deleted" + (immediate ? " (removed)" : "") + (reason != null ? ": " + reason : ""));
        }
    }

    private static void removeFolder(File file)
    {
        File[] files = file.listFiles();
        if (files != null)
            for (File f : files)
                removeFolder(f);
        if (file.exists() && !file.delete())
            logger.warn("Cannot remove " + file);
    }

    /** Writes an entry of the operation log (Dclogs) about a study. */
    public static void operLog(String user, String study, String message)
    {
        logger.info("[" + user + "] " + study + ": " + message);
        try
        {
            IMEnv.update("INSERT INTO Dclogs (LOGTIME, LOGTYPE, SERVERID, USERID, STUDYUID, MESSAGE) VALUES (?, 'STUDY', ?, ?, ?, ?)",
                    new TimeStamp(false, null).getDA_TM(), IMEnvBase.getEnv("SERVERNAME"), user, study,
                    message.length() > 1024 ? message.substring(0, 1024) : message);
        }
        catch (SQLException e)
        {
            logger.error("Operation log entry failed: " + e.getMessage());
        }
    }
}
