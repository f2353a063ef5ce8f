// Stand-in for the PACS host (not part of this module): the wormhole's store side: objects an origin server keeps on its repository mounts are stored into the studies here (file in the study folder + OBJECTTBL row).
package com.calretro.pacs.wormhole;

import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;
import com.calretro.pacs.wormhole.mounts.MountException;
import com.calretro.pacs.wormhole.mounts.RemoteMountPoint;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.util.Helper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Wormhole
{
    private static final Logger logger = LogManager.getLogger(Wormhole.class);

    private static final Wormhole wormhole = new Wormhole();

    public static Wormhole getWormhole()
    {
        return wormhole;
    }

    /**
     * Stores the object at path object of the mount into the study: false when the study is not here (or is an order), the file is
     * not a DICOM file, the object belongs to another study, or storing fails; a MountException when the object is not on the mount.
     */
    public Boolean storeDicomObject(OriginDevice device, RemoteMountPoint mountPoint, String study, String object) throws MountException
    {
        File source = mountPoint.resolve(object);
        if (!source.isFile())
            throw new MountException("No such object on mount " + mountPoint + ": " + object);
        return store(device, study, source);
    }

    /**
     * The origin's repository handler has written the study to the repository (a path on the mount, or on this server when
     * there is no mount): stores every object of the repository's study folder that the study does not have yet.
     */
    public Boolean repohandlerCallback(OriginDevice device, String repository, RemoteMountPoint mountPoint, String study) throws MountException
    {
        File repo = mountPoint == null ? new File(repository) : mountPoint.resolve(repository);
        File studyDir = new File(repo, study);
        File[] files = studyDir.listFiles(f -> f.isFile() && !f.getName().startsWith("."));
        if (files == null)
            throw new MountException("Study " + study + " is not in repository " + repository
                    + (mountPoint == null ? "" : " on mount " + mountPoint));
        Arrays.sort(files);
        boolean ok = true;
        int stored = 0;
        for (File file : files)
        {
            if (hasObjectFile(study, file.getName()))
                continue;
            ok &= store(device, study, file);
            stored++;
        }
        logger.info("Repository callback of " + device.getId() + " for study " + study + " in " + repository + ": " + stored + " new object(s)");
        return ok;
    }

    private boolean hasObjectFile(String study, String fileName) throws MountException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT 1 FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? AND FNAME=?"))
        {
            ps.setString(1, study);
            ps.setString(2, fileName);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next();
            }
        }
        catch (SQLException e)
        {
            logger.error("Objects of study " + study + " could not be read: " + e.getMessage());
            return false;
        }
    }

    /** whstore's registration, run with PACS_DB set: args study, object file (in the study folder), device; exit 1 when not stored. */
    public static void main(String[] args)
    {
        OriginDevice device = new OriginDevice();
        device.setId(args[2]);
        System.exit(wormhole.store(device, args[0], new File(args[1])) ? 0 : 1);
    }

    /**
     * Copies the DICOM file into the study folder and records it as an object of the study: SOP class and instance UID from its
     * file meta information (the instance UID from the file name, else a new one, if the meta information lacks it), in the study's
     * series of objects from this device. A stored object is stored again in place.
     */
    private synchronized boolean store(OriginDevice device, String study, File source)
    {
        String objectTbl = IMEnvBase.getEnv("OBJECTTBL");
        try
        {
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT MAINST FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
            {
                ps.setString(1, study);
                try (ResultSet rs = ps.executeQuery())
                {
                    if (!rs.next() || rs.getInt(1) < 0)
                    {
                        logger.error("No study " + study + " to store " + source + " into");
                        return false;
                    }
                }
            }

            String[] meta = readMeta(source);
            if (meta == null)
            {
                logger.error(source + " is not a DICOM file");
                return false;
            }
            String sopIUID = meta[1] != null ? meta[1] : Helper.getInstanceUIDFromFileName(source.getName());
            File studyDir = new File(IMEnvBase.getEnv("STUDYDIR"), study);

            // the same object: the same SOP instance UID, or the same file of the study
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "SELECT STYIUID, FNAME, SOPIUID FROM " + objectTbl + " WHERE SOPIUID=? OR (STYIUID=? AND FNAME=?)"))
            {
                ps.setString(1, sopIUID);
                ps.setString(2, study);
                ps.setString(3, source.getName());
                try (ResultSet rs = ps.executeQuery())
                {
                    if (rs.next())
                    {
                        if (!study.equals(rs.getString(1)))
                        {
                            logger.error("Object " + rs.getString(3) + " belongs to study " + rs.getString(1) + ", not to " + study);
                            return false;
                        }
                        studyDir.mkdirs();
                        Files.copy(source.toPath(), new File(studyDir, rs.getString(2)).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        logger.info("Stored object " + rs.getString(3) + " of study " + study + " again from " + device.getId());
                        return true;
                    }
                }
            }
            if (sopIUID == null)
                sopIUID = newUID();

            String seriesDesc = "WORMHOLE " + device.getId();
            String seriesIUID = null;
            int seriesNumber = 0;
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "SELECT SERIUID, SERNUM FROM " + objectTbl + " WHERE STYIUID=? AND SERDESC=?"))
            {
                ps.setString(1, study);
                ps.setString(2, seriesDesc);
                try (ResultSet rs = ps.executeQuery())
                {
                    if (rs.next())
                    {
                        seriesIUID = rs.getString(1);
                        seriesNumber = rs.getInt(2);
                    }
                }
            }
            if (seriesIUID == null)
            {
                seriesIUID = newUID();
                try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COALESCE(MAX(SERNUM), 0) + 1 FROM " + objectTbl + " WHERE STYIUID=?"))
                {
                    ps.setString(1, study);
                    try (ResultSet rs = ps.executeQuery())
                    {
                        rs.next();
                        seriesNumber = rs.getInt(1);
                    }
                }
            }
            int instanceNumber;
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COUNT(*) + 1 FROM " + objectTbl + " WHERE SERIUID=?"))
            {
                ps.setString(1, seriesIUID);
                try (ResultSet rs = ps.executeQuery())
                {
                    rs.next();
                    instanceNumber = rs.getInt(1);
                }
            }

            studyDir.mkdirs();
            Files.copy(source.toPath(), new File(studyDir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);

            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + objectTbl
                    + " (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPCLASS, INSTNUM, FNAME, FRAMES, NCOLS, NROWS, DOCTYPE)"
                    + " VALUES (?, ?, ?, ?, 'OT', ?, ?, ?, ?, ?, 0, 0, 0, NULL)"))
            {
                ps.setString(1, sopIUID);
                ps.setString(2, study);
                ps.setString(3, seriesIUID);
                ps.setInt(4, seriesNumber);
                ps.setString(5, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                ps.setString(6, seriesDesc);
                ps.setString(7, meta[0]);
                ps.setInt(8, instanceNumber);
                ps.setString(9, source.getName());
                ps.executeUpdate();
            }
            logger.info("Stored object " + sopIUID + " (" + source + ") into study " + study + " from " + device.getId());
            return true;
        }
        catch (SQLException | IOException e)
        {
            logger.error("Storing " + source + " into study " + study + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The media storage SOP class and instance UIDs (0002,0002 / 0002,0003) of a DICOM file's meta information (each null if
     * absent); null when the file is not a DICOM file (preamble and "DICM" prefix, explicit VR little endian group 0002).
     */
    private static String[] readMeta(File file) throws IOException
    {
        String[] meta = new String[2];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file))))
        {
            byte[] prefix = new byte[132];
            in.readFully(prefix);
            if (!"DICM".equals(new String(prefix, 128, 4, StandardCharsets.US_ASCII)))
                return null;
            while (true)
            {
                int group = Short.toUnsignedInt(Short.reverseBytes(in.readShort()));
                int element = Short.toUnsignedInt(Short.reverseBytes(in.readShort()));
                if (group != 0x0002)
                    break;
                String vr = new String(new byte[] { in.readByte(), in.readByte() }, StandardCharsets.US_ASCII);
                long length;
                if (vr.equals("OB") || vr.equals("OW") || vr.equals("OF") || vr.equals("SQ") || vr.equals("UT") || vr.equals("UN"))
                {
                    in.readShort();
                    length = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                }
                else
                {
                    length = Short.toUnsignedInt(Short.reverseBytes(in.readShort()));
                }
                byte[] value = new byte[(int) length];
                in.readFully(value);
                if (element == 0x0002 || element == 0x0003)
                    meta[element - 2] = new String(value, StandardCharsets.US_ASCII).replaceAll("[\\u0000 ]+$", "");
            }
        }
        catch (EOFException e)
        {
            if (meta[0] == null && meta[1] == null)
                return null;
        }
        return meta;
    }

    /** A new UID under the UUID root 2.25. */
    private static String newUID()
    {
        UUID uuid = UUID.randomUUID();
        return "2.25." + new BigInteger(1, ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
    }
}
