// Stand-in for the PACS host (not part of this module): removes reports and objects of a study (table rows and files in the study folder), on the node holding the study (this server), writing the operation log.
package imagemed.dcprocessing;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.modules.gwt.exception.LockException;

import imagemed.http.rmi.RMIException;
import imagemed.http.rmi.RMISubstitute;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.StudyToolbox;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class StudyRemover
{
    /** Deletes every report of the study (and their SR objects); false when it has none. */
    public static boolean rmiDeleteReports(RMISubstitute.RMIContext context, String study, String reason, String user)
            throws LockException, RMIException
    {
        checkLock(context, study, user);
        try
        {
            List<String> reports = new ArrayList<>();
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT R.SRSOPIUID FROM " + IMEnvBase.getEnv("REPORTTBL") + " R JOIN "
                    + IMEnvBase.getEnv("STUDYTBL") + " S ON R.STYIUID=S.SRCSTUDY WHERE S.STYIUID=?"))
            {
                ps.setString(1, study);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                        reports.add(rs.getString(1));
                }
            }
            if (reports.isEmpty())
                return false;
            Vector<String> files = new Vector<>();
            for (String report : reports)
            {
                IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("REPORTTBL") + " WHERE SRSOPIUID=?", report);
                try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                        "SELECT FNAME FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? AND SOPIUID=?"))
                {
                    ps.setString(1, study);
                    ps.setString(2, report);
                    try (ResultSet rs = ps.executeQuery())
                    {
                        if (rs.next())
                            files.add(rs.getString(1));
                    }
                }
            }
            removeObjects(study, files);
            StudyToolbox.operLog(user, study, reports.size() + " report(s) deleted: " + reason);
            return true;
        }
        catch (SQLException e)
        {
            throw new RMIException("Deleting the reports of " + study + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * Removes the objects stored under the given file names of the study (with their frames and reports); with updateStudy the
     * study's modalities are set from the objects left. False when none of the files is there.
     */
    public static boolean rmiRemoveFiles(RMISubstitute.RMIContext context, String study, String user, Vector<String> files, String reason,
            Boolean updateStudy) throws LockException, RMIException
    {
        checkLock(context, study, user);
        try
        {
            int removed = removeObjects(study, files);
            if (removed == 0)
                return false;
            if (Boolean.TRUE.equals(updateStudy))
            {
                Set<String> modalities = new LinkedHashSet<>();
                try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                        "SELECT SERMOD FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? ORDER BY SERNUM"))
                {
                    ps.setString(1, study);
                    try (ResultSet rs = ps.executeQuery())
                    {
                        while (rs.next())
                            if (rs.getString(1) != null)
                                modalities.add(rs.getString(1));
                    }
                }
                IMEnv.update("UPDATE " + IMEnvBase.getEnv("STUDYTBL") + " SET MODALITY=? WHERE STYIUID=?", String.join("\\", modalities), study);
            }
            StudyToolbox.operLog(user, study, removed + " object(s) removed " + files + ": " + reason);
            return true;
        }
        catch (SQLException e)
        {
            throw new RMIException("Removing objects of " + study + " failed: " + e.getMessage(), e);
        }
    }

    /** A study locked by another user than the caller cannot be changed. */
    private static void checkLock(RMISubstitute.RMIContext context, String study, String user) throws LockException
    {
        LockDescriptor lock = AkacFacade.getLockInfo(context.getSession(), study);
        if (lock != null && !lock.getLockOwner().equals(user))
            throw new LockException("Study " + study + " is locked by " + lock.getLockOwner());
    }

    /** Removes the objects' rows, frames, reports and files; returns how many objects there were. */
    private static int removeObjects(String study, List<String> files) throws SQLException
    {
        int removed = 0;
        File folder = new File(IMEnvBase.getEnv("STUDYDIR"), study);
        for (String fname : files)
        {
            IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("REPORTTBL") + " WHERE SRSOPIUID IN (SELECT SOPIUID FROM "
                    + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? AND FNAME=?)", study, fname);
            IMEnv.update("DELETE FROM Dcframe WHERE STYIUID=? AND FNAME=?", study, fname);
            removed += IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? AND FNAME=?", study, fname);
            new File(folder, fname).delete();
        }
        return removed;
    }
}
