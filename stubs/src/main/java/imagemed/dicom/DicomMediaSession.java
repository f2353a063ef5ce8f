// Stand-in for the PACS host (not part of this module): a DICOM media creation session by id, read from MCSMEDIATBL (the row DicomMediaCreator wrote), and the creator's limits.
package imagemed.dicom;

import com.calretro.pacs.mcs.creator.Media;
import com.calretro.pacs.mcs.creator.Status;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DicomMediaSession
{
    private static final Logger logger = LogManager.getLogger(DicomMediaSession.class);

    /** Sessions that may be queued or running at once. */
    public static final int MAX_IN_PROCESS = 4;
    /** Media that may be kept at once. */
    public static final int MAX_BURN = 50;
    /** Megabytes the kept media may take together. */
    public static final int MAX_SPACE = 4096;

    /** Which limit a new session would exceed. */
    public enum MCSLimit
    {
        NONE, RUNNING, COUNT, DISK
    }

    public static class MCSResult
    {
        private final MCSLimit limitType;

        MCSResult(MCSLimit limitType)
        {
            this.limitType = limitType;
        }

        public MCSLimit getLimitType()
        {
            return limitType;
        }
    }

    private final String id;
    private final Media media;

    public DicomMediaSession(String id)
    {
        this.id = id;
        try
        {
            media = Media.get(null, id);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a new session may start now: the queued and running ones, the kept ones and their size are counted. */
    public static MCSResult checkLimits()
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COUNT(CASE WHEN STATUS IN ('QUEUED', 'RUNNING') THEN 1 END), COUNT(*), "
                + "COALESCE(SUM(CASE WHEN MEDIASIZE > 0 THEN MEDIASIZE END), 0) FROM " + IMEnvBase.getEnv("MCSMEDIATBL"));
             ResultSet rs = ps.executeQuery())
        {
            rs.next();
            if (rs.getInt(1) >= MAX_IN_PROCESS)
                return new MCSResult(MCSLimit.RUNNING);
            if (rs.getInt(2) >= MAX_BURN)
                return new MCSResult(MCSLimit.COUNT);
            if (rs.getLong(3) >= MAX_SPACE * 1024L * 1024L)
                return new MCSResult(MCSLimit.DISK);
            return new MCSResult(MCSLimit.NONE);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public boolean doesSessionExist()
    {
        return media != null;
    }

    /** Done or failed. */
    public boolean isCompleted()
    {
        return media.getStatus() == Status.DONE || media.getStatus() == Status.FAILED;
    }

    /** The name of the medium's file, e.g. 1f0c....zip. */
    public String getFileName()
    {
        return media.getMediaFile().getFileName().toString();
    }

    public File getISOFile()
    {
        return withExtension("iso");
    }

    public File getZIPFile()
    {
        return withExtension("zip");
    }

    private File withExtension(String extension)
    {
        String name = getFileName();
        return media.getMediaFile().resolveSibling(name.substring(0, name.lastIndexOf('.') + 1) + extension).toFile();
    }

    /** Removes the medium: its file, its warnings and its row. A session still being written stops at its next object. */
    public void delete(String user) throws IOException
    {
        Files.deleteIfExists(media.getMediaFile());
        try (PreparedStatement warnings = IMEnv.getDB().prepareStatement("DELETE FROM " + IMEnvBase.getEnv("MCSWARNINGTBL") + " WHERE MCSMEDIAID=?");
             PreparedStatement row = IMEnv.getDB().prepareStatement("DELETE FROM " + IMEnvBase.getEnv("MCSMEDIATBL") + " WHERE MCSMEDIAID=?"))
        {
            warnings.setString(1, id);
            warnings.executeUpdate();
            row.setString(1, id);
            row.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new IOException(e);
        }
        logger.info("Media " + id + " deleted by " + user);
    }
}
