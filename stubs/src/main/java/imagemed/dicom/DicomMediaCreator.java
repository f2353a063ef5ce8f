// Stand-in for the PACS host (not part of this module): the DICOM media creator. A medium is an archive of the chosen objects' files
// (a zip, or an ISO 9660 image) written in the media folder by one background worker, its state and progress kept in MCSMEDIATBL.
package imagemed.dicom;

import com.calretro.pacs.mcs.creator.MediaFormat;
import com.calretro.pacs.mcs.creator.MediaType;
import com.calretro.pacs.mcs.iface.MediaCreatorBase;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DicomMediaCreator extends MediaCreatorBase
{
    private static final Logger logger = LogManager.getLogger(DicomMediaCreator.class);

    /** The one worker: media are written one after the other, in the order they were started. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dicom-media-creator");
        thread.setDaemon(true);
        return thread;
    });

    /** A DICOM UID: numbers separated by dots, at most 64 characters. */
    private static final Pattern UID = Pattern.compile("(0|[1-9][0-9]*)(\\.(0|[1-9][0-9]*))*");

    /** Which reports go on the medium. */
    public enum IncludeReports
    {
        /** the study's report objects, as the study has them */
        AUTO
    }

    /** What of one study goes on the medium: the entire study, or the series and objects added. */
    public static class StudySubSet
    {
        private final Set<String> series = new LinkedHashSet<>();
        private final Set<String> objects = new LinkedHashSet<>();

        /** Adds the series with this UID; a value that is no UID throws IllegalArgumentException. */
        public void addSeries(String uid)
        {
            series.add(checkUid(uid));
        }

        /** Adds the object with this SOP instance UID; a value that is no UID throws IllegalArgumentException. */
        public void addObject(String uid)
        {
            objects.add(checkUid(uid));
        }

        public boolean includeEntireStudy()
        {
            return series.isEmpty() && objects.isEmpty();
        }

        private static String checkUid(String uid)
        {
            if (uid == null || uid.length() > 64 || !UID.matcher(uid).matches())
                throw new IllegalArgumentException("Not a DICOM UID: " + uid);
            return uid;
        }
    }

    private final String origin;
    private final TreeMap<String, StudySubSet> studies;
    private final MediaType type;
    private final String compression;
    private final boolean addViewer;
    private final IncludeReports includeReports;
    private String profileUser;
    private String coercionRules;
    private String label;
    private Path file;

    /**
     * A creator for the studies (study UID to what of it goes on the medium) as a medium of mediaType (a UserPreferences.SELECT_MEDIA_TYPE
     * value) with compression (a SELECT_MEDIA_COMPRESSION value); origin names who asks (e.g. "user").
     */
    public DicomMediaCreator(String origin, TreeMap<String, StudySubSet> studies, String mediaType, String compression, boolean addViewer,
            IncludeReports includeReports)
    {
        this.origin = origin;
        this.studies = studies;
        this.type = MediaType.valueOf(mediaType.toUpperCase());
        this.compression = compression;
        this.addViewer = addViewer;
        this.includeReports = includeReports;
    }

    /** The user whose media profile (layout, viewer) the medium follows. */
    public void setProfileUser(String profileUser)
    {
        this.profileUser = profileUser;
    }

    /** Tag values to overwrite on the medium, one `(gggg,eeee)="value"` a line. */
    public void setCoercionRules(String coercionRules)
    {
        this.coercionRules = coercionRules;
    }

    /** Registers the medium (state QUEUED, its id is then known) and queues its writing. */
    public void start(Session session) throws SQLException
    {
        id = UUID.randomUUID().toString();
        label = "PACS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String extension = type.getMediaFormat() == MediaFormat.ISO ? ".iso" : ".zip";
        file = Paths.get(IMEnvBase.getEnv("MCSMEDIA"), id + extension).toAbsolutePath();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + IMEnvBase.getEnv("MCSMEDIATBL")
                + " (MCSMEDIAID, LABEL, MEDIATYPE, COMPRESSION, ADDVIEWER, INCLUDEREPORTS, PROFILEUSER, COERCION, ORIGIN, USERID, STATUS, PROGRESS, FILEPATH)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'QUEUED', 0, ?)"))
        {
            ps.setString(1, id);
            ps.setString(2, label);
            ps.setString(3, type.name());
            ps.setString(4, compression);
            ps.setBoolean(5, addViewer);
            ps.setString(6, includeReports.name());
            ps.setString(7, profileUser);
            ps.setString(8, coercionRules);
            ps.setString(9, origin);
            ps.setString(10, session.getUser().getUserId());
            ps.setString(11, file.toString());
            ps.executeUpdate();
        }
        logger.info("Media " + id + " (" + type + ", " + studies.size() + " studies) queued for " + session.getUser().getUserId());
        WORKER.submit(this::create);
    }

    /** Thrown when the medium was deleted while it was being written. */
    @SuppressWarnings("serial")
    private static class Deleted extends RuntimeException
    {
    }

    private void create()
    {
        Path part = null;
        try
        {
            update("STATUS=?", "RUNNING");
            List<String> warnings = new ArrayList<>();
            Map<String, File> files = collect(warnings);
            if (!warnings.isEmpty())
                warn(String.join("; ", warnings));
            if (files.isEmpty())
            {
                fail("None of the chosen objects' files were found");
                return;
            }
            part = Files.createTempFile(file.getParent(), id, ".part");
            if (type.getMediaFormat() == MediaFormat.ISO)
                MediaIsoImage.write(part, label, files, this::progress);
            else
                writeZip(part, files);
            Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
            part = null;
            update("STATUS=?, PROGRESS=?, MEDIASIZE=?", "DONE", 100, Files.size(file));
            logger.info("Media " + id + " done: " + file + " (" + files.size() + " objects)");
        }
        catch (Deleted e)
        {
            logger.info("Media " + id + " was deleted while it was written");
            deleteQuietly(file);
        }
        catch (Exception e)
        {
            logger.error("Media " + id + " failed", e);
            try
            {
                fail(e.getMessage() != null ? e.getMessage() : e.toString());
            }
            catch (Deleted | SQLException e2)
            {
                logger.error("Media " + id + ": " + e2);
            }
        }
        finally
        {
            if (part != null)
                deleteQuietly(part);
        }
    }

    /**
     * The chosen objects' files by their place on the medium, DICOM/STnnnnn/SEnnnnn/IMnnnnn (studies in UID order, series by number,
     * objects by instance number). Chosen series or objects the study lacks, and objects whose file is missing, give warnings.
     */
    private Map<String, File> collect(List<String> warnings) throws SQLException
    {
        Map<String, File> files = new LinkedHashMap<>();
        int studyNo = 0;
        for (Map.Entry<String, StudySubSet> study : studies.entrySet())
        {
            String uid = study.getKey();
            StudySubSet subSet = study.getValue();
            Set<String> seriesFound = new LinkedHashSet<>();
            Set<String> objectsFound = new LinkedHashSet<>();
            Map<String, Integer> seriesNo = new LinkedHashMap<>();
            int objectNo = 0;
            studyNo++;
            File studyDir = new File(IMEnvBase.getEnv("STUDYDIR"), uid);
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SOPIUID, SERIUID, FNAME FROM " + IMEnvBase.getEnv("OBJECTTBL")
                    + " WHERE STYIUID=? ORDER BY SERNUM, SERIUID, INSTNUM, SOPIUID"))
            {
                ps.setString(1, uid);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        String sop = rs.getString(1);
                        String series = rs.getString(2);
                        if (!subSet.includeEntireStudy() && !subSet.series.contains(series) && !subSet.objects.contains(sop))
                            continue;
                        seriesFound.add(series);
                        objectsFound.add(sop);
                        File object = new File(studyDir, rs.getString(3));
                        if (!object.isFile())
                        {
                            warnings.add("File of object " + sop + " is missing");
                            continue;
                        }
                        seriesNo.putIfAbsent(series, seriesNo.size() + 1);
                        files.put(String.format("DICOM/ST%05d/SE%05d/IM%05d", studyNo, seriesNo.get(series), ++objectNo), object);
                    }
                }
            }
            if (seriesFound.isEmpty() && subSet.includeEntireStudy())
                warnings.add("Study " + uid + " has no objects");
            for (String series : subSet.series)
                if (!seriesFound.contains(series))
                    warnings.add("Series " + series + " not found in study " + uid);
            for (String object : subSet.objects)
                if (!objectsFound.contains(object))
                    warnings.add("Object " + object + " not found in study " + uid);
        }
        return files;
    }

    /** A zip of the files; compression "none" stores them as they are, any other deflates them. */
    private void writeZip(Path target, Map<String, File> files) throws IOException, SQLException
    {
        boolean store = "none".equals(compression);
        int done = 0;
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target)))
        {
            for (Map.Entry<String, File> entry : files.entrySet())
            {
                ZipEntry zipEntry = new ZipEntry(entry.getKey());
                Path source = entry.getValue().toPath();
                if (store)
                {
                    CRC32 crc = new CRC32();
                    try (InputStream in = new CheckedInputStream(Files.newInputStream(source), crc))
                    {
                        in.transferTo(OutputStream.nullOutputStream());
                    }
                    zipEntry.setMethod(ZipEntry.STORED);
                    zipEntry.setSize(Files.size(source));
                    zipEntry.setCompressedSize(Files.size(source));
                    zipEntry.setCrc(crc.getValue());
                }
                zip.putNextEntry(zipEntry);
                Files.copy(source, zip);
                zip.closeEntry();
                progress(Math.min(99, ++done * 100 / files.size()));
            }
        }
    }

    private void progress(int percent)
    {
        try
        {
            update("PROGRESS=?", percent);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private void fail(String message) throws SQLException
    {
        IMEnv.update("UPDATE " + IMEnvBase.getEnv("MCSMEDIATBL")
                + " SET STATUS='FAILED', ERRORMESSAGE=? WHERE MCSMEDIAID=?", message, id);
        logger.error("Media " + id + " failed: " + message);
    }

    /** Stores the medium's warning, which CheckDicomMedia reports with its state. */
    private void warn(String message) throws SQLException
    {
        IMEnv.update("INSERT INTO " + IMEnvBase.getEnv("MCSWARNINGTBL")
                + " (MCSMEDIAID, WARNINGMESSAGE) VALUES (?, ?)", id, message);
        update("WARNING=?", true);
        logger.warn("Media " + id + ": " + message);
    }

    /** Sets columns of the medium's row ("COL=?, ..." with their values); a row that is gone (deleted) throws Deleted. */
    private void update(String assignments, Object... values) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE " + IMEnvBase.getEnv("MCSMEDIATBL") + " SET " + assignments
                + " WHERE MCSMEDIAID=?"))
        {
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.setString(values.length + 1, id);
            if (ps.executeUpdate() == 0)
                throw new Deleted();
        }
    }

    private static void deleteQuietly(Path path)
    {
        try
        {
            Files.deleteIfExists(path);
        }
        catch (IOException e)
        {
            logger.error("Cannot delete " + path + ": " + e);
        }
    }
}
