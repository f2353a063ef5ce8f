// Stand-in for the PACS host (not part of this module): study folders ("<owner>/<name>") and the studies put in them (tables FOLDERS, FOLDERSTUDIES).
package imagemed.jsputil;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FolderToolbox
{
    /** Owner and name of a folder "<owner>/<name>"; a name without owner has owner null. */
    public static String[] decomposeFolderName(String folder)
    {
        int slash = folder.indexOf('/');
        if (slash < 0)
            return new String[] { null, folder };
        return new String[] { folder.substring(0, slash), folder.substring(slash + 1) };
    }

    /** Creates the folder; its owner must be a user. An existing folder is an error unless acceptExisting. */
    public static void createFolder(String folder, boolean acceptExisting) throws IMException, SQLException
    {
        String[] parts = decomposeFolderName(folder);
        if (parts[0] == null || parts[1].isEmpty() || parts[1].contains("/"))
            throw new IMException("Invalid folder name: " + folder);
        if (!IMEnv.exists("SELECT USERID FROM USERS WHERE USERID=?", parts[0]))
            throw new IMException("No such user: " + parts[0]);
        if (IMEnv.exists("SELECT NAME FROM FOLDERS WHERE NAME=?", folder))
        {
            if (acceptExisting)
                return;
            throw new IMException("Folder already exists: " + folder);
        }
        IMEnv.update("INSERT INTO FOLDERS (NAME, OWNER) VALUES (?, ?)", folder, parts[0]);
    }

    /**
     * Puts a study (not deleted) in the folder, statically (kept when the study changes) or not; returns the study's
     * uid in the folder.
     */
    public static String addToFolder(Session session, String folder, String study, boolean statically, Object listener)
            throws IMException, SQLException
    {
        checkFolder(folder);
        if (!IMEnv.exists("SELECT STYIUID FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=? AND DELETED='no'", study))
            throw new IMException("No such study: " + study);
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("MERGE INTO FOLDERSTUDIES (FOLDER, STYIUID, STATIC) KEY (FOLDER, STYIUID) VALUES (?, ?, ?)"))
        {
            ps.setString(1, folder);
            ps.setString(2, study);
            ps.setInt(3, statically ? 1 : 0);
            ps.executeUpdate();
        }
        StudyToolbox.operLog(session.getUser().getUserId(), study, "Added to folder " + folder);
        return study;
    }

    /** The studies in the folder, in the order they were put in. */
    public static List<String> listFolder(String folder) throws IMException, SQLException
    {
        checkFolder(folder);
        List<String> studies = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT STYIUID FROM FOLDERSTUDIES WHERE FOLDER=? ORDER BY ADDED, STYIUID"))
        {
            ps.setString(1, folder);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    studies.add(rs.getString(1));
            }
        }
        return studies;
    }

    /** Takes a study out of the folder (nothing to do if it is not in it), logged for user. */
    public static void removeFromFolder(Session session, String folder, String study, String user) throws IOException
    {
        try
        {
            checkFolder(folder);
            if (IMEnv.update("DELETE FROM FOLDERSTUDIES WHERE FOLDER=? AND STYIUID=?", folder, study) > 0)
                StudyToolbox.operLog(user, study, "Removed from folder " + folder);
        }
        catch (IMException | SQLException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static void checkFolder(String folder) throws IMException, SQLException
    {
        if (!IMEnv.exists("SELECT NAME FROM FOLDERS WHERE NAME=?", folder))
            throw new IMException("No such folder: " + folder);
    }
}
