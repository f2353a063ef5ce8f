/*
 * Runs the DICOM media lifecycle through the /API SOAP port as admin. CreateDicomMedia returns a
 * MediaSessionID, and CheckDicomMedia is polled until the status leaves IN-PROGRESS. The finished
 * ZIP is then fetched either as Base64 inside RetrieveDicomMedia or from the DownloadURL in the
 * check answer. A study with its own rows and files is inserted once before all tests and its rows
 * removed after them, so the tests share it. Answers are read with value, a regex over the raw
 * XML.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** DICOM media: CreateDicomMedia, CheckDicomMedia, RetrieveDicomMedia, DeleteDicomMedia and the download link /mcs/downloadMedia. */
class MediaTest
{
    static final String STUDY = "1.2.826.0.1.3680043.2.1125.64.1";
    static final String SERIES = "1.2.826.0.1.3680043.2.1125.64.2.1";

    /** A study of its own for these tests: two series, three objects, each with a file. */
    @BeforeAll
    static void study() throws Exception
    {
        // The two CT objects share SERIES as instances 1 and 2 of series 1. The SR object is alone
        // in a second series, so a medium for SERIES must hold exactly the two CT objects.
        try (Statement st = IMEnv.getDB().createStatement())
        {
            st.executeUpdate("INSERT INTO Dcstudy (STYIUID, SRCSTUDY, MAINST, PATNAME, PATID, ACCNUM, STYDESC, MODALITY) VALUES ('" + STUDY
                    + "', '" + STUDY + "', 0, 'MEDIA^TEST', 'P9001', 'A9001', 'CT ABDOMEN', 'CT')");
            st.executeUpdate("INSERT INTO Dcobject (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, INSTNUM, FNAME) VALUES"
                    + " ('1.2.826.0.1.3680043.2.1125.64.3.1', '" + STUDY + "', '" + SERIES + "', 1, 'CT', 1, 'IM_0001'),"
                    + " ('1.2.826.0.1.3680043.2.1125.64.3.2', '" + STUDY + "', '" + SERIES + "', 1, 'CT', 2, 'IM_0002'),"
                    + " ('1.2.826.0.1.3680043.2.1125.64.3.3', '" + STUDY + "', '1.2.826.0.1.3680043.2.1125.64.2.2', 2, 'SR', 1, 'SR_0001')");
        }
        // Each object gets a small file holding 'object ' plus its name in STUDYDIR/<study>. The
        // cleanup after all tests deletes the rows only, so these files remain.
        File dir = new File(IMEnvBase.getEnv("STUDYDIR"), STUDY);
        dir.mkdirs();
        for (String name : new String[] { "IM_0001", "IM_0002", "SR_0001" })
            Files.write(new File(dir, name).toPath(), ("object " + name).getBytes());
    }

    @AfterAll
    static void noStudy() throws Exception
    {
        try (Statement st = IMEnv.getDB().createStatement())
        {
            // Object rows go before the study row they point to.
            st.executeUpdate("DELETE FROM Dcobject WHERE STYIUID='" + STUDY + "'");
            st.executeUpdate("DELETE FROM Dcstudy WHERE STYIUID='" + STUDY + "'");
        }
    }

    static String soap(String body) throws Exception
    {
        return WebApp.soap("/API", body, "admin", "admin");
    }

    static String value(String answer, String element)
    {
        // Returns the text of the first <element>...</element> pair, or null when it is absent.
        // The pattern allows no attributes on the tag and no '<' inside the value.
        Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(answer);
        return m.find() ? m.group(1) : null;
    }

    static String create(String study, String partOfStudy, String mediaType) throws Exception
    {
        // partOfStudy is spliced inside StudyInstance after Study, so an empty string asks for the
        // whole study and each PartOfStudy element narrows it. Compression is always none here.
        return soap("<t:CreateDicomMediaRequest><t:MediaParameters><t:StudyInstance><t:Study>" + study + "</t:Study>" + partOfStudy
                + "</t:StudyInstance><t:MediaType>" + mediaType + "</t:MediaType><t:Compression>none</t:Compression></t:MediaParameters>"
                + "</t:CreateDicomMediaRequest>");
    }

    static String call(String operation, String id) throws Exception
    {
        // Builds the request element with only the session id, the same shape for Check, Retrieve
        // and Delete.
        return soap("<t:" + operation + "Request><t:MediaSessionID>" + id + "</t:MediaSessionID></t:" + operation + "Request>");
    }

    /** Checks the medium until it is no longer in progress and returns the last answer. */
    static String checkUntilDone(String id) throws Exception
    {
        // Polls at most 100 more times, 100 ms apart (about 10 s). It stops at the first status
        // other than IN-PROGRESS, including a missing Status, for which value gives null, and
        // returns the last answer even when the limit ran out.
        String answer = call("CheckDicomMedia", id);
        for (int i = 0; i < 100 && "IN-PROGRESS".equals(value(answer, "Status")); i++)
        {
            Thread.sleep(100);
            answer = call("CheckDicomMedia", id);
        }
        return answer;
    }

    static List<String> zipEntries(byte[] zip) throws Exception
    {
        // Names are collected in archive order, so the list comparisons below also pin the entry
        // order.
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip)))
        {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
                names.add(e.getName());
        }
        return names;
    }

    @Test
    void studyMediumIsMadeRetrievedDownloadedAndDeleted() throws Exception
    {
        // The media type is ZIP here and zip in the next test, so the server must accept both
        // cases.
        String id = value(create(STUDY, "", "ZIP"), "MediaSessionID");
        String check = checkUntilDone(id);
        assertEquals("DONE", value(check, "Status"), check);

        String retrieve = call("RetrieveDicomMedia", id);
        assertEquals(id + ".zip", value(retrieve, "FileName"), retrieve);
        // The MIME decoder accepts line breaks inside the Base64 text.
        byte[] zip = Base64.getMimeDecoder().decode(value(retrieve, "FileContent"));
        // One study folder, series folders SE00001 and SE00002, and object names numbered across
        // the whole medium, not restarted per series: the SR object is IM00003.
        assertEquals(List.of("DICOM/ST00001/SE00001/IM00001", "DICOM/ST00001/SE00001/IM00002", "DICOM/ST00001/SE00002/IM00003"),
                zipEntries(zip));

        // bytes=10-19 is inclusive, so ten bytes come back with 206, and Content-Range names the
        // full ZIP length. Both byte arrays are compared as ISO-8859-1 text, which maps each byte
        // to one char.
        HttpURLConnection con = (HttpURLConnection) new URL(value(check, "DownloadURL")).openConnection();
        con.setRequestProperty("Range", "bytes=10-19");
        assertEquals(206, con.getResponseCode());
        assertEquals("bytes 10-19/" + zip.length, con.getHeaderField("Content-Range"));
        byte[] part = con.getInputStream().readAllBytes();
        assertEquals(new String(zip, 10, 10, "ISO-8859-1"), new String(part, "ISO-8859-1"));

        // After delete, Check answers ERROR, Retrieve names the missing session, and the download
        // link gives 404.
        assertEquals("OK", value(call("DeleteDicomMedia", id), "Result"));
        assertEquals("ERROR", value(call("CheckDicomMedia", id), "Result"));
        assertEquals("Media Session ID doesn't exist", value(call("RetrieveDicomMedia", id), "ErrorMessage"));
        assertEquals(404, ((HttpURLConnection) new URL(value(check, "DownloadURL")).openConnection()).getResponseCode());
    }

    @Test
    void seriesMediumHoldsOnlyThatSeries() throws Exception
    {
        // A Series part limits the medium to SERIES' two CT objects. Adding the SR object by
        // Object id in the second medium yields the same three entries as the whole study.
        String id = value(create(STUDY, "<t:PartOfStudy><t:Series>" + SERIES + "</t:Series></t:PartOfStudy>", "zip"), "MediaSessionID");
        String check = checkUntilDone(id);
        assertEquals("DONE", value(check, "Status"), check);
        byte[] zip = new URL(value(check, "DownloadURL")).openStream().readAllBytes();
        assertEquals(List.of("DICOM/ST00001/SE00001/IM00001", "DICOM/ST00001/SE00001/IM00002"), zipEntries(zip));
        // Each medium is deleted before the next is made; the answer is not checked.
        call("DeleteDicomMedia", id);

        id = value(create(STUDY, "<t:PartOfStudy><t:Series>" + SERIES + "</t:Series></t:PartOfStudy>"
                + "<t:PartOfStudy><t:Object>1.2.826.0.1.3680043.2.1125.64.3.3</t:Object></t:PartOfStudy>", "zip"), "MediaSessionID");
        check = checkUntilDone(id);
        zip = new URL(value(check, "DownloadURL")).openStream().readAllBytes();
        assertEquals(List.of("DICOM/ST00001/SE00001/IM00001", "DICOM/ST00001/SE00001/IM00002", "DICOM/ST00001/SE00002/IM00003"),
                zipEntries(zip));
        call("DeleteDicomMedia", id);
    }

    @Test
    void mistakesAreRefused() throws Exception
    {
        // Errors come back as ErrorMessage text naming the bad value: an unknown media type, or a
        // series id that is not a UID.
        assertEquals("Unrecognized Media Type: DVD", value(create(STUDY, "", "DVD"), "ErrorMessage"));
        assertEquals("Invalid cSeries parameter: T1 SAG",
                value(create(STUDY, "<t:PartOfStudy><t:Series>T1 SAG</t:Series></t:PartOfStudy>", "ZIP"), "ErrorMessage"));
        // For an unknown session, Check answers ERROR, but Delete answers OK with a message that
        // no such medium exists.
        assertEquals("ERROR", value(call("CheckDicomMedia", "no-such-media"), "Result"));
        String delete = call("DeleteDicomMedia", "no-such-media");
        assertTrue(delete.contains("<Result>OK</Result>") && delete.contains("Dicom Media doesn't exist"), delete);
    }
}
