package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * The wormhole: SOAP /Wormhole called by origin ORIGIN1 (127.0.0.1, mount /mnt/repo1 = $WHMOUNTS/origin1/repo1) and the links
 * /wormhole/* called by replica REPLICA1 (127.0.0.1); demo data in pacs.sql, objects written here as minimal DICOM files.
 */
class WormholeTest
{
    /**
     * Study that the store test files its object under.
     */
    static final String STUDY_A = "1.2.826.0.1.3680043.2.1125.1.1";
    /**
     * Study that the callback test files the repository's objects under.
     */
    static final String STUDY_B = "1.2.826.0.1.3680043.2.1125.2.1";
    /**
     * At most eight digits, e.g. 123456789012 ms gives 56789012, so the UIDs that end in it stay
     * short.
     */
    static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L);

    @Test
    void storeDicomObjectIsAnsweredFromItsTransactionTheSecondTime() throws Exception
    {
        // RUN is glued onto the last UID component, e.g. ...1.3.756789012.
        String uid = "1.2.826.0.1.3680043.2.1125.1.3.7" + RUN;
        Path file = mount().resolve("store" + RUN + "/" + uid + ".dcm");
        dicom(file, uid);
        // The Object path is relative to the mount named by RepoMount, and the transaction id is
        // T<RUN>.
        String request = "<Transaction>T" + RUN + "</Transaction><Study>" + STUDY_A + "</Study><Object>store" + RUN + "/" + uid
                + ".dcm</Object><RepoMount>/mnt/repo1</RepoMount>";

        // The first store registers the object under STUDY_A and copies it to
        // STUDYDIR/<study>/<uid>.dcm.
        assertTrue(store(request).contains("<Result>OK</Result>"));
        assertEquals(STUDY_A, studyOf(uid));
        assertTrue(new File(IMEnvBase.getEnv("STUDYDIR"), STUDY_A + "/" + uid + ".dcm").isFile());

        // With the source gone, only the recorded transaction T<RUN> can still give OK. The new
        // transaction U<RUN> makes the server look for the file and fail.
        Files.delete(file);
        assertTrue(store(request).contains("<Result>OK</Result>"), "answered from the stored transaction");
        String again = store(request.replace("<Transaction>T", "<Transaction>U"));
        assertTrue(again.contains("<Result>ERROR</Result>") && again.contains("No such object on mount /mnt/repo1"), again);

        // No RepoMount here, so the mandatory-parameter check must fire.
        String missing = store("<Study>" + STUDY_A + "</Study><Object>x.dcm</Object>");
        assertTrue(missing.contains("A mandatory parameter is missing (Study, Object or RepoMount)"), missing);
    }

    @Test
    void repohandlerCallbackStoresTheNewObjectsOfTheRepository() throws Exception
    {
        String repo = "repo" + RUN;
        // Two objects in <repo>/<STUDY_B>/ on the mount, with SOP UIDs ending .1 and .2.
        for (int i = 1; i <= 2; i++)
            dicom(mount().resolve(repo + "/" + STUDY_B + "/" + i + ".dcm"), "1.2.826.0.1.3680043.2.1125.2.3.7" + RUN + "." + i);

        // The callback names only repository, study and mount. The server must find both files
        // itself, as the next asserts check.
        String answer = callback("<Repository>" + repo + "</Repository><Study>" + STUDY_B + "</Study><RepoMount>/mnt/repo1</RepoMount>");
        assertTrue(answer.contains("<Result>OK</Result>"), answer);
        assertEquals(STUDY_B, studyOf("1.2.826.0.1.3680043.2.1125.2.3.7" + RUN + ".1"));
        assertEquals(STUDY_B, studyOf("1.2.826.0.1.3680043.2.1125.2.3.7" + RUN + ".2"));

        // Study alone lacks Repository and RepoMount.
        String missing = callback("<Study>" + STUDY_B + "</Study>");
        assertTrue(missing.contains("<Result>ERROR</Result>") && missing.contains("A mandatory parameter is missing"), missing);
    }

    @Test
    void validateKnowsTheReplicaByItsAddress() throws Exception
    {
        assertEquals("RESULT: OK\nMESSAGE: 127.0.0.1 is a replica\n", lines(WebApp.get("/wormhole/validate")));
        // Moving HOSTIP away makes the same caller unknown. finally puts it back even when the
        // assertion fails.
        setReplicaIp("127.0.0.9");
        try
        {
            assertEquals("RESULT: ERROR\nMESSAGE: 127.0.0.1 is not a replica\n", lines(WebApp.get("/wormhole/validate")));
        }
        finally
        {
            setReplicaIp("127.0.0.1");
        }
    }

    @Test
    void uploadDicomStoresThePostedObjectsIntoTheStudy() throws Exception
    {
        String study = "1.2.826.0.1.3680043.2.1125.17.1";
        Path tmp = Files.createTempDirectory("wh");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The first part has no filename, so it gets no Content-Type. It announces two object
        // parts.
        part(body, "numObjects", null, "2".getBytes(StandardCharsets.UTF_8));
        for (int i = 1; i <= 2; i++)
        {
            Path file = tmp.resolve(i + ".dcm");
            dicom(file, "1.2.826.0.1.3680043.2.1125.17.3.7" + RUN + "." + i);
            // The filename up<RUN>_<i>.dcm is the name the copy gets under the study folder, as
            // checked below.
            part(body, "object" + i, "up" + RUN + "_" + i + ".dcm", Files.readAllBytes(file));
        }
        // The closing boundary --XyZ-- ends the multipart body.
        body.write("--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));

        // One RESULT line per uploaded object.
        assertEquals("RESULT: OK\nRESULT: OK\n", lines(post("/wormhole/uploadDicom?study=" + study, body.toByteArray())));
        for (int i = 1; i <= 2; i++)
        {
            assertTrue(new File(IMEnvBase.getEnv("STUDYDIR"), study + "/up" + RUN + "_" + i + ".dcm").isFile());
            assertEquals(study, studyOf("1.2.826.0.1.3680043.2.1125.17.3.7" + RUN + "." + i), "whstore registered the object");
        }

        // The same body without the study query parameter must be refused.
        assertEquals("RESULT: ERROR\nMESSAGE: Missing query parameter: study\n", lines(post("/wormhole/uploadDicom", body.toByteArray())));
    }

    @Test
    void infoPageIsShownToTheReplica() throws Exception
    {
        String page = WebApp.get("/wormhole/anything");
        // An unknown path under /wormhole gives the info page, which names the requested path with
        // its /epws prefix.
        assertTrue(page.contains("<h1>Wormhole Interface</h1>") && page.contains("/epws/wormhole/anything"), page);
    }

    static String store(String content) throws Exception
    {
        // Wraps the elements in the request element of the wormhole namespace.
        return WebApp.soap("/Wormhole", "<StoreDicomObjectRequest xmlns=\"http://iface.calretro.com/wormhole/\">" + content
                + "</StoreDicomObjectRequest>", null, null);
    }

    static String callback(String content) throws Exception
    {
        return WebApp.soap("/Wormhole", "<RepohandlerCallbackRequest xmlns=\"http://iface.calretro.com/wormhole/\">" + content
                + "</RepohandlerCallbackRequest>", null, null);
    }

    /** The text/plain answer with its lines ended by \n (the servlet ends them by \r\n). */
    static String lines(String text)
    {
        // Lets the expected strings be written with \n alone.
        return text.replace("\r\n", "\n");
    }

    static Path mount()
    {
        // The local folder of origin1's repo1 under WHMOUNTS, where the tests put the objects the
        // server reads.
        return Path.of(IMEnvBase.getEnv("WHMOUNTS"), "origin1", "repo1");
    }

    static String studyOf(String sopIUID) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT STYIUID FROM Dcobject WHERE SOPIUID=?"))
        {
            ps.setString(1, sopIUID);
            try (ResultSet rs = ps.executeQuery())
            {
                // null when no row exists, so assertEquals fails instead of throwing.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    static void setReplicaIp(String ip) throws Exception
    {
        // Changes only the REPLICA1 row.
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE TARGETTBL SET HOSTIP=? WHERE ID='REPLICA1'"))
        {
            ps.setString(1, ip);
            ps.executeUpdate();
        }
    }

    /** A minimal DICOM file: preamble, DICM, file meta information (explicit VR little endian) with SOP class and instance. */
    static void dicom(Path file, String sopIUID) throws Exception
    {
        // The meta elements are buffered first because the group length written before them needs
        // their size.
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        // Element (0002,0002), the SOP class UID.
        element(meta, 2, "UI", "1.2.840.10008.5.1.4.1.1.7");
        // Element (0002,0003), the SOP instance UID that the server registers the object by.
        element(meta, 3, "UI", sopIUID);
        // Transfer syntax, the explicit VR little endian form the headers below use.
        element(meta, 0x10, "UI", "1.2.840.10008.1.2.1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 128-byte preamble, all zero, then the DICM prefix that a Part 10 file needs.
        out.write(new byte[128]);
        out.write("DICM".getBytes(StandardCharsets.US_ASCII));
        // (0002,0000) group length, VR UL: 2+2+2+2 header bytes plus a 4-byte value holding the
        // byte count of the meta elements that follow.
        out.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 2).putShort((short) 0)
                .put("UL".getBytes(StandardCharsets.US_ASCII)).putShort((short) 4).putInt(meta.size()).array());
        meta.writeTo(out);
        // Creates the store<RUN> or repo folders on the mount as needed.
        Files.createDirectories(file.getParent());
        Files.write(file, out.toByteArray());
    }

    static void element(ByteArrayOutputStream out, int element, String vr, String value) throws Exception
    {
        // DICOM values have even length, so UIDs get a NUL pad, e.g. the 19-character transfer
        // syntax UID becomes 20 bytes.
        byte[] bytes = (value.length() % 2 == 0 ? value : value + "\0").getBytes(StandardCharsets.US_ASCII);
        // The 8-byte short header: group 0002, element, two VR characters and a 16-bit length.
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 2).putShort((short) element)
                .put(vr.getBytes(StandardCharsets.US_ASCII)).putShort((short) bytes.length).array());
        out.write(bytes);
    }

    static void part(ByteArrayOutputStream body, String name, String fileName, byte[] content) throws Exception
    {
        // File parts add a filename and Content-Type application/dicom. The blank line ends the
        // part headers.
        body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: application/dicom") + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(content);
        // The CRLF ends the content before the next boundary line.
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    static String post(String path, byte[] body) throws Exception
    {
        HttpURLConnection con = (HttpURLConnection) new URL(WebApp.base() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        // The boundary must match the XyZ that part() writes.
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        // Closing the stream ends the request body before the answer is read.
        try (OutputStream out = con.getOutputStream())
        {
            out.write(body);
        }
        return WebApp.read(con);
    }
}
