// Stand-in for the PACS host (not part of this module): stores an uploaded document as a new object (in a new series) of a study or order.
package com.calretro.pacs.toolbox;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileUploadLogic
{
    private static final Logger logger = LogManager.getLogger(FileUploadLogic.class);

    static final String PDF_SOPCLASS = "1.2.840.10008.5.1.4.1.1.104.1";
    static final String SC_SOPCLASS = "1.2.840.10008.5.1.4.1.1.7";

    /**
     * Stores the request's (first) uploaded file as a new object of the study, in a new series: encapsulated PDF for a PDF,
     * secondary capture otherwise. The series date is now (in the user's time zone) when studyDate is "current", else the
     * study's date (an order's scheduled date). Answers text "OK <SOP instance UID>", or 400 with the reason.
     * device names the hub to store on; this server is the only one, so it stores every upload itself.
     */
    public static void upload(HttpServletRequest request, HttpServletResponse response, String device, Session session, String docType,
            boolean isOrder, String modality, String studyDate, String timeZone, String userId, String studyIUID)
            throws IOException, ServletException, SQLException
    {
        Part upload = null;
        for (Part part : request.getParts())
        {
            if (part.getSubmittedFileName() != null && !part.getSubmittedFileName().isEmpty())
            {
                upload = part;
                break;
            }
        }

        if (upload == null)
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No file uploaded");
            return;
        }
        if (docType == null)
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown document type");
            return;
        }

        String objectTbl = IMEnvBase.getEnv("OBJECTTBL");
        String date;
        if ("current".equalsIgnoreCase(studyDate))
        {
            ZoneId zone = timeZone == null ? ZoneId.systemDefault() : ZoneId.of(timeZone);
            date = ZonedDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        }
        else
        {
            date = studyValue(isOrder ? "SCHEDDATE" : "STYDATE", studyIUID);
        }

        int seriesNumber = 1;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COALESCE(MAX(SERNUM), 0) + 1 FROM " + objectTbl + " WHERE STYIUID=?"))
        {
            ps.setString(1, studyIUID);
            try (ResultSet rs = ps.executeQuery())
            {
                if (rs.next())
                    seriesNumber = rs.getInt(1);
            }
        }

        boolean pdf = "application/pdf".equalsIgnoreCase(upload.getContentType()) || upload.getSubmittedFileName().toLowerCase().endsWith(".pdf");
        String sopIUID = newUID();
        String fileName = String.format("DOC_%04d", seriesNumber);

        File studyDir = new File(IMEnvBase.getEnv("STUDYDIR"), studyIUID);
        studyDir.mkdirs();
        try (InputStream in = upload.getInputStream())
        {
            Files.copy(in, new File(studyDir, fileName).toPath());
        }

        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + objectTbl
                + " (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPCLASS, INSTNUM, FNAME, FRAMES, NCOLS, NROWS, DOCTYPE)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1, ?, 0, 0, 0, ?)"))
        {
            ps.setString(1, sopIUID);
            ps.setString(2, studyIUID);
            ps.setString(3, newUID());
            ps.setInt(4, seriesNumber);
            ps.setString(5, modality == null ? "OT" : modality);
            ps.setString(6, date);
            ps.setString(7, upload.getSubmittedFileName());
            ps.setString(8, pdf ? PDF_SOPCLASS : SC_SOPCLASS);
            ps.setString(9, fileName);
            ps.setString(10, docType);
            ps.executeUpdate();
        }

        logger.info(userId + " stored " + upload.getSubmittedFileName() + " as " + sopIUID + " (" + docType + ") in "
                + (isOrder ? "order " : "study ") + studyIUID + (device == null ? "" : " for hub " + device));
        response.setContentType("text/plain");
        response.getWriter().print("OK " + sopIUID);
    }

    private static String studyValue(String column, String studyIUID) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT " + column + " FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
        {
            ps.setString(1, studyIUID);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** A new UID under the UUID root 2.25. */
    private static String newUID()
    {
        UUID uuid = UUID.randomUUID();
        return "2.25." + new BigInteger(1, java.nio.ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
    }
}
