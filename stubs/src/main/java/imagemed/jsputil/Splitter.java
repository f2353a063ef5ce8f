// Stand-in for the PACS host (not part of this module): splits objects off a study into a new study of the same patient. Request parameters: cStudy (the study), cSeries (series UIDs) and cObject (SOP instance UIDs) to move, both repeatable.
package imagemed.jsputil;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.util.IMProperties;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class Splitter
{
    private final String returnPage;
    private String study;
    private List<String> series = new ArrayList<>();
    private List<String> objects = new ArrayList<>();
    /** The objects (SOP instance UID, file name) the split moves, found by checkSplit. */
    private final List<String[]> selected = new ArrayList<>();
    private String errorMsg;

    /** Reads the split request; returnPage is the page the host's UI goes back to. */
    public Splitter(HttpServletRequest request, String returnPage)
    {
        this.returnPage = returnPage;
        this.study = request.getParameter("cStudy");
        if (request.getParameterValues("cSeries") != null)
            series.addAll(Arrays.asList(request.getParameterValues("cSeries")));
        if (request.getParameterValues("cObject") != null)
            objects.addAll(Arrays.asList(request.getParameterValues("cObject")));
    }

    public String getStudy()
    {
        return study;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    /** The file that keeps the split request of the study ($TMP/split.<study>.rec). */
    private File getStateFile()
    {
        return new File(IMEnvBase.getEnv("TMP"), "split." + study + ".rec");
    }

    /** Saves the split request; an existing saved request is only replaced when overwrite. */
    public void save(boolean overwrite) throws IOException
    {
        File file = getStateFile();
        if (file.exists() && !overwrite)
            return;
        IMProperties rec = new IMProperties();
        rec.setProperty("STUDY", study);
        rec.setProperty("SERIES", String.join(",", series));
        rec.setProperty("OBJECTS", String.join(",", objects));
        rec.setProperty("RETURN", returnPage);
        rec.recWrite(file.getPath());
    }

    /** Loads the saved split request. */
    public void load() throws IOException
    {
        IMProperties rec = new IMProperties();
        if (!rec.recRead(getStateFile().getPath()))
            throw new IOException("No saved split request for study " + study);
        study = rec.getProperty("STUDY");
        series = split(rec.getProperty("SERIES", ""));
        objects = split(rec.getProperty("OBJECTS", ""));
    }

    private static List<String> split(String list)
    {
        return list.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list.split(",")));
    }

    /**
     * Checks the request: an existing study (no order, not deleted), objects named by series or SOP UID that all belong
     * to it, and at least one object left behind.
     */
    public void checkSplit(Session session) throws IMException, SQLException
    {
        selected.clear();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT MAINST, DELETED FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next() || "yes".equals(rs.getString(2)))
                    throw fail("No such study: " + study);
                if (rs.getInt(1) < 0)
                    throw fail("An order cannot be split: " + study);
            }
        }
        if (series.isEmpty() && objects.isEmpty())
            throw fail("No series or objects selected for the split");
        Set<String> found = new LinkedHashSet<>();
        int total = 0;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SOPIUID, SERIUID, FNAME FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " WHERE STYIUID=? ORDER BY SERNUM, INSTNUM"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    total++;
                    if (series.contains(rs.getString(2)) || objects.contains(rs.getString(1)))
                    {
                        selected.add(new String[] { rs.getString(1), rs.getString(3) });
                        found.add(rs.getString(1));
                        found.add(rs.getString(2));
                    }
                }
            }
        }
        for (String uid : series)
            if (!found.contains(uid))
                throw fail("Series " + uid + " is not in study " + study);
        for (String uid : objects)
            if (!found.contains(uid))
                throw fail("Object " + uid + " is not in study " + study);
        if (selected.size() == total)
            throw fail("A split has to leave at least one object in the study");
    }

    private IMException fail(String message)
    {
        errorMsg = message;
        return new IMException(message);
    }

    /** The lock of the study if another user holds it, else null. */
    public LockDescriptor isStudyLocked(Session session)
    {
        LockDescriptor lock = AkacFacade.getLockInfo(session, study);
        return lock == null || session.getUser().getUserId().equals(lock.getLockOwner()) ? null : lock;
    }

    /** Moves the checked objects into a new study (a copy of the study's data with a new UID); false on failure. */
    public boolean doSplit(Session session)
    {
        if (selected.isEmpty())
        {
            errorMsg = "The split has not been checked";
            return false;
        }
        UUID uuid = UUID.randomUUID();
        String newStudy = "2.25." + new BigInteger(1, ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array());
        try
        {
            IMEnv.update("INSERT INTO " + IMEnvBase.getEnv("STUDYTBL")
                    + " (STYIUID, SRCSTUDY, MAINST, DELETED, PATNAME, PATID, PATBIRTH, PATSEX, ACCNUM, STYDATE, STYDESC, MODALITY, REFPHYS, LOCATION)"
                    + " SELECT ?, ?, MAINST, 'no', PATNAME, PATID, PATBIRTH, PATSEX, ACCNUM, STYDATE, STYDESC, MODALITY, REFPHYS, LOCATION FROM "
                    + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?", newStudy, newStudy, study);
            for (String[] object : selected)
                MergeStudies.moveObject(study, newStudy, object[0], object[1]);
            MergeStudies.updateModalities(study);
            MergeStudies.updateModalities(newStudy);
            StudyToolbox.operLog(session.getUser().getUserId(), study, "Split " + selected.size() + " object(s) into " + newStudy);
            getStateFile().delete();
            return true;
        }
        catch (SQLException | IOException e)
        {
            errorMsg = "Split failed: " + e.getMessage();
            return false;
        }
    }
}
