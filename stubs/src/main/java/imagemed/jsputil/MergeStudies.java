// Stand-in for the PACS host (not part of this module): merges studies of one patient into a primary study: the objects (OBJECTTBL rows and their files in the study folders) move to the primary study, the others are marked deleted.
package imagemed.jsputil;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class MergeStudies
{
    private final Vector<String> studies;
    private final Session session;
    private String errorMessage;

    public MergeStudies(Vector<String> studies, Session session)
    {
        this.studies = studies;
        this.session = session;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Whether the studies can be merged: at least two, each an existing study (no order, not deleted), all of one patient,
     * none locked by another user. The studies that are locked are added to lockedStudies, notes to warnings.
     */
    public boolean checkMerge(Vector<String> warnings, Vector<String> lockedStudies)
    {
        Set<String> distinct = new LinkedHashSet<>(studies);
        if (distinct.size() < 2)
            return fail("At least two different studies are needed for a merge");
        try
        {
            String patient = null;
            for (String study : distinct)
            {
                try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT PATID, MAINST, DELETED FROM "
                        + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
                {
                    ps.setString(1, study);
                    try (ResultSet rs = ps.executeQuery())
                    {
                        if (!rs.next() || "yes".equals(rs.getString(3)))
                            return fail("No such study: " + study);
                        if (rs.getInt(2) < 0)
                            return fail("An order cannot be merged: " + study);
                        if (patient == null)
                            patient = rs.getString(1);
                        else if (!patient.equals(rs.getString(1)))
                            return fail("The studies belong to different patients");
                    }
                }
                LockDescriptor lock = AkacFacade.getLockInfo(session, study);
                if (lock != null && !session.getUser().getUserId().equals(lock.getLockOwner()))
                    lockedStudies.add(study);
            }
        }
        catch (SQLException e)
        {
            return fail(e.getMessage());
        }
        if (!lockedStudies.isEmpty())
            return fail("Locked studies: " + String.join(", ", lockedStudies));
        return true;
    }

    /**
     * Merges the studies into primary: every object of the others moves to it (their reports too when keepReports,
     * else the reports are removed); the others are marked deleted.
     */
    public boolean doMerge(String primary, boolean keepReports)
    {
        if (primary == null || !studies.contains(primary))
            return fail("The primary study must be one of the merged studies");
        try
        {
            for (String study : new LinkedHashSet<>(studies))
            {
                if (study.equals(primary))
                    continue;
                for (String[] object : getObjects(study))
                {
                    if (object[2] != null && !keepReports)
                        removeObject(study, object[0], object[1]);
                    else
                        moveObject(study, primary, object[0], object[1]);
                }
                IMEnv.update("UPDATE Dcattach SET STYIUID=? WHERE STYIUID=?", primary, study);
                IMEnv.update("UPDATE " + IMEnvBase.getEnv("STUDYTBL") + " SET DELETED='yes' WHERE STYIUID=?", study);
                StudyToolbox.operLog(session.getUser().getUserId(), study, "Merged into " + primary);
            }
            updateModalities(primary);
            StudyToolbox.operLog(session.getUser().getUserId(), primary, "Merged studies " + String.join(", ", studies));
            return true;
        }
        catch (SQLException | IOException e)
        {
            return fail("Merge failed: " + e.getMessage());
        }
    }

    private boolean fail(String message)
    {
        errorMessage = message;
        return false;
    }

    /** The objects of a study: SOP instance UID, file name, and the report's UID if the object is a report (else null). */
    static List<String[]> getObjects(String study) throws SQLException
    {
        List<String[]> objects = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT O.SOPIUID, O.FNAME, R.SRSOPIUID FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " O LEFT JOIN REPORTTBL R ON R.SRSOPIUID=O.SOPIUID WHERE O.STYIUID=? ORDER BY O.SERNUM, O.INSTNUM"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    objects.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
            }
        }
        return objects;
    }

    /** Moves an object (row, per-frame data, report, file) from one study to another; a file name taken there gets a suffix. */
    static void moveObject(String from, String to, String sop, String fileName) throws SQLException, IOException
    {
        File toDir = new File(IMEnvBase.getEnv("STUDYDIR"), to);
        String newName = fileName;
        for (int n = 1; IMEnv.exists("SELECT SOPIUID FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? AND FNAME=?", to, newName)
                || new File(toDir, newName).exists(); n++)
            newName = fileName + "_" + n;
        File file = new File(new File(IMEnvBase.getEnv("STUDYDIR"), from), fileName);
        if (file.isFile())
        {
            toDir.mkdirs();
            Files.move(file.toPath(), new File(toDir, newName).toPath(), StandardCopyOption.ATOMIC_MOVE);
        }
        IMEnv.update("UPDATE " + IMEnvBase.getEnv("OBJECTTBL") + " SET STYIUID=?, FNAME=? WHERE SOPIUID=?", to, newName, sop);
        IMEnv.update("UPDATE Dcframe SET STYIUID=?, FNAME=? WHERE STYIUID=? AND FNAME=?", to, newName, from, fileName);
        IMEnv.update("UPDATE REPORTTBL SET STYIUID=? WHERE SRSOPIUID=?", to, sop);
    }

    /** Removes an object of a study (row, per-frame data, report, file). */
    static void removeObject(String study, String sop, String fileName) throws SQLException, IOException
    {
        Files.deleteIfExists(new File(new File(IMEnvBase.getEnv("STUDYDIR"), study), fileName).toPath());
        IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE SOPIUID=?", sop);
        IMEnv.update("DELETE FROM Dcframe WHERE STYIUID=? AND FNAME=?", study, fileName);
        IMEnv.update("DELETE FROM REPORTTBL WHERE SRSOPIUID=?", sop);
    }

    /** Sets the study's modalities to those of its series ("CT\SR"). */
    static void updateModalities(String study) throws SQLException
    {
        List<String> modalities = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SERMOD, MIN(SERNUM) FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " WHERE STYIUID=? AND SERMOD IS NOT NULL GROUP BY SERMOD ORDER BY MIN(SERNUM)"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    modalities.add(rs.getString(1));
            }
        }
        if (!modalities.isEmpty())
            IMEnv.update("UPDATE " + IMEnvBase.getEnv("STUDYTBL") + " SET MODALITY=? WHERE STYIUID=?", String.join("\\", modalities), study);
    }

}
