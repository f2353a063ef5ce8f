/*
 * Drives the .epw link endpoints over plain HttpURLConnection against WebApp.base(), checking
 * status codes, redirect Location headers, content types and bodies. call is the single request
 * path: it turns off redirect following so 302 targets can be read, adds an optional Range header,
 * and switches to POST when a body is given. get and login are thin wrappers over it. Most tests
 * first obtain a session id with login and pass it as the sessionid parameter. Several also write
 * study, hook or installer files under directories named by IMEnvBase keys before calling.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The *.epw links (EPWLinkServlet), called over HTTP as a browser or the desktop viewer would. */
class LinksTest
{
    /**
     * Fixture study UIDs, used as opaque ids. From the answers below, accession A1001 resolves to
     * STUDY_A, A1002 to STUDY_B, A9000 matches more than one study, and STUDY_9 holds a dictation
     * file.
     */
    static final String STUDY_A = "1.2.826.0.1.3680043.2.1125.1.1";
    static final String STUDY_B = "1.2.826.0.1.3680043.2.1125.2.1";
    static final String STUDY_9 = "1.2.826.0.1.3680043.2.1125.9.1";

    /** An answer: status, Location header, content type and body. */
    record Answer(int status, String location, String type, byte[] body)
    {
        /**
         * Decodes the body as UTF-8. Use it for text answers, not for binary ones such as JPEG
         * frames.
         */
        String text()
        {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    static Answer call(String path, String range, String contentType, byte[] post) throws Exception
    {
        // Redirects are not followed, so a 302 comes back with its Location header instead of the
        // target page; most link tests assert on that header.
        HttpURLConnection con = (HttpURLConnection) new URL(WebApp.base() + path).openConnection();
        con.setInstanceFollowRedirects(false);
        // Range is sent only when given. The server answers a satisfiable range with 206 and just
        // those bytes.
        if (range != null)
            con.setRequestProperty("Range", range);
        // A non-null post switches to POST with the given content type. The body is written before
        // getResponseCode, which completes the exchange.
        if (post != null)
        {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = con.getOutputStream())
            {
                out.write(post);
            }
        }
        // getInputStream throws on 4xx and 5xx, so those answers are read from getErrorStream.
        // That stream can be null when no body was sent, and an empty array is used then.
        int status = con.getResponseCode();
        var in = status < 400 ? con.getInputStream() : con.getErrorStream();
        return new Answer(status, con.getHeaderField("Location"), con.getContentType(), in == null ? new byte[0] : in.readAllBytes());
    }

    static Answer get(String path) throws Exception
    {
        return call(path, null, null, null);
    }

    static String login(String user) throws Exception
    {
        // The fixture users have a password equal to their name. The 200 answer's body is the
        // session id, and any other status fails the calling test here.
        Answer a = get("/login.epw?userid=" + user + "&passwd=" + user);
        assertEquals(200, a.status(), a.text());
        return a.text();
    }

    /** A multipart/form-data body with one file part. */
    static byte[] multipart(String boundary, String field, String fileName, String type, byte[] content) throws Exception
    {
        // Builds the body by hand: the opening boundary, the part headers, a blank line, the raw
        // content, then the closing boundary with two trailing dashes. With boundary XyZ, the body
        // ends in \r\n--XyZ--\r\n. The boundary must match the one in the request's Content-Type.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(content);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    @Test
    void loginGivesASessionIdOnlyForTheRightPassword() throws Exception
    {
        // A session id is 36 lowercase hex digits and dashes, the UUID string form. A wrong or
        // missing password gives 403.
        assertTrue(login("admin").matches("[0-9a-f-]{36}"));
        assertEquals(403, get("/login.epw?userid=admin&passwd=wrong").status());
        assertEquals(403, get("/login.epw?userid=admin").status());
    }

    @Test
    void openWebViewerOpensStudiesListsThemOrRefusesAmbiguity() throws Exception
    {
        String s = login("admin");
        // The expected link stays on the same host: /epws is cut from the base, and both the /Evo/
        // page and the embedded /EPVWeb/ address are built on that host.
        String host = WebApp.base().replace("/epws", "");
        assertEquals(host + "/Evo/#webviewer:IFACE" + host + "/EPVWeb/epvweb/epv?cStudy=" + STUDY_A + "&cSeries=2&sessionid=" + s,
                get("/openWebViewer.epw?sessionid=" + s + "&Study=" + STUDY_A + "&Series=2").location());

        // Two accessions that each match one study give one redirect carrying one cStudyUrl per
        // study. The count is the number of split pieces minus one: two occurrences split into
        // three pieces.
        Answer two = get("/openWebViewer.epw?sessionid=" + s + "&Accno=A1001&Accno=A1002");
        assertEquals(302, two.status());
        assertEquals(2, two.location().split("cStudyUrl=").length - 1, two.location());

        // A9000 matches several studies. With MultipleMatch=LIST it redirects to the worklist
        // filtered on it; without LIST it is refused with 400, as is a request naming no study at
        // all.
        Answer list = get("/openWebViewer.epw?sessionid=" + s + "&Accno=A9000&MultipleMatch=LIST");
        assertTrue(list.location().endsWith("/Evo/#list:worklist||FILTERS||ACCN=A9000"), list.location());

        assertEquals(400, get("/openWebViewer.epw?sessionid=" + s + "&Accno=A9000").status());
        assertEquals(400, get("/openWebViewer.epw?sessionid=" + s).status());
        // User nobody can log in but gets 403 for the study. A request without sessionid is sent
        // to the web login, carrying the original link as TARGET.
        assertEquals(403, get("/openWebViewer.epw?sessionid=" + login("nobody") + "&Study=" + STUDY_A).status());
        assertTrue(get("/openWebViewer.epw?Study=" + STUDY_A).location().contains("/Evo/#login:TARGET/epws/openWebViewer.epw?Study="));
    }

    @Test
    void openViewerStoresTheContextTheViewerReadsAndCloseViewerReplacesIt() throws Exception
    {
        String s = login("admin");
        // The answer redirects to the eradw scheme, carrying the user, the session as authtoken
        // and a new context id. That context, read back through getOpenInfo, must list A1002's
        // study and have openWithRelevants true from Priors=true.
        Answer open = get("/openViewer.epw?sessionid=" + s + "&Accno=A1002&Priors=true");
        assertTrue(open.location().matches("eradw://127\\.0\\.0\\.1:\\d+/\\?cversion=7\\.2\\.0&cuser=admin&authtoken=" + s
                + "&cviewercontextid=[0-9a-f-]{36}"), open.location());
        // Strips everything up to and including cviewercontextid=, leaving the context id that
        // ends the Location.
        String contextId = open.location().replaceFirst(".*cviewercontextid=", "");
        String info = get("/getOpenInfo.epw?sessionid=" + s + "&cviewercontextid=" + contextId).text();
        assertTrue(info.contains("\"studyList\":[\"" + STUDY_B + "\"]") && info.contains("\"openWithRelevants\":true"), info);

        // LIST mode with a '|' in the input: the worklist filter writes it as "|$" (URL-encoded %7C%24)
        Answer list = get("/openViewer.epw?sessionid=" + s + "&Accno=A9000&Accno=X%7CY&MultipleMatch=LIST");
        // Several Accno values are joined with a backslash (%5C), and the '|' in X|Y becomes |$.
        // So A9000 and X|Y give A9000%5CX%7C%24Y.
        assertTrue(list.location().endsWith("/Evo/#list:worklist||FILTERS||ACCN=A9000%5CX%7C%24Y"), list.location());
        // One ambiguous accession without LIST gives 400; an unknown study gives 404.
        assertEquals(400, get("/openViewer.epw?sessionid=" + s + "&Accno=A9000").status());
        assertEquals(404, get("/openViewer.epw?sessionid=" + s + "&Study=1.2.3").status());

        // After closeViewer, which redirects with context id 0, the earlier context id answers 404
        // while context 0 answers with a parameterMap.
        Answer close = get("/closeViewer.epw?sessionid=" + s);
        assertTrue(close.location().endsWith("&cviewercontextid=0"), close.location());
        assertEquals(404, get("/getOpenInfo.epw?sessionid=" + s + "&cviewercontextid=" + contextId).status());
        assertTrue(get("/getOpenInfo.epw?sessionid=" + s + "&cviewercontextid=0").text().contains("\"parameterMap\""));
        // A user without access is refused getOpenInfo with 403.
        assertEquals(403, get("/getOpenInfo.epw?sessionid=" + login("nobody")).status());
    }

    @Test
    void getFrameSendsTheFrameAsJpegAndHonoursARange() throws Exception
    {
        // IM_0002 of study A: one 512 x 512 frame of 16-bit values (a ramp) ending the object file
        byte[] pixels = new byte[512 * 512 * 2];
        // Only the first byte of each 2-byte value is set, to the column i % 512. The byte cast
        // wraps 256..511 to 0..255, so each row holds bytes 0..255 twice, and every odd byte stays
        // zero (524288 bytes in all).
        for (int i = 0; i < 512 * 512; i++)
            pixels[2 * i] = (byte) (i % 512);
        // Writes IM_0002 of STUDY_A under STUDYDIR, creating the folder if needed. Files.write
        // truncates any earlier content.
        Path file = new File(new File(IMEnvBase.getEnv("STUDYDIR"), STUDY_A), "IM_0002").toPath();
        Files.createDirectories(file.getParent());
        Files.write(file, pixels);

        String s = login("admin");
        // The frame scaled with Size=64 must start with the JPEG start-of-image marker FF D8.
        Answer jpeg = get("/getFrame.epw?sessionid=" + s + "&Object=1.2.826.0.1.3680043.2.1125.1.3.2&Size=64");
        assertEquals("image/jpeg", jpeg.type());
        assertEquals((byte) 0xFF, jpeg.body()[0]);
        assertEquals((byte) 0xD8, jpeg.body()[1]);

        // The same frame is fetched by study and file name with the inclusive range bytes=2-5. The
        // 206 body must equal bytes 2 to 5 of the first JPEG, which needs both requests to encode
        // identical bytes.
        Answer part = call("/getFrame.epw?sessionid=" + s + "&Study=" + STUDY_A + "&File=IM_0002&Size=64", "bytes=2-5", null, null);
        assertEquals(206, part.status());
        assertArrayEquals(java.util.Arrays.copyOfRange(jpeg.body(), 2, 6), part.body());

        // An unknown object gives 404. A file name without a study that matches objects in several
        // studies gives 400.
        assertEquals(404, get("/getFrame.epw?sessionid=" + s + "&Object=1.2.3.4").status());
        assertEquals(400, get("/getFrame.epw?sessionid=" + s + "&File=IM_0001").status(), "IM_0001 is in several studies");
    }

    @Test
    void callBackHookKeepsTheListAndRunsTheHookScript() throws Exception
    {
        // The hook script is copied from stubs/bin into VAR/callback, replacing any earlier copy,
        // before the call names it with cScript.
        Path hookDir = Path.of(IMEnvBase.getEnv("VAR"), "callback");
        Files.createDirectories(hookDir);
        Files.copy(Path.of("stubs/bin/callbackhook.sh"), hookDir.resolve("callbackhook.sh"), StandardCopyOption.REPLACE_EXISTING);

        byte[] list = "1.2.3 DONE\n1.2.4 DONE\n".getBytes(StandardCharsets.UTF_8);
        // The list goes in the cCallbackList part. The answer body is plain text, OK on success.
        Answer ok = call("/callbackhook.epw?cScript=callbackhook.sh", null, "multipart/form-data; boundary=XyZ",
                multipart("XyZ", "cCallbackList", "list-1.txt", "text/plain", list));
        assertEquals("OK", ok.text());
        // The upload is kept byte for byte under TMP/callback_notifications with its original file
        // name. The hook script's log, callbackhook.log, sits in the same folder and must mention
        // list-1.txt with 2.
        Path kept = Path.of(IMEnvBase.getEnv("TMP"), "callback_notifications", "list-1.txt");
        assertArrayEquals(list, Files.readAllBytes(kept));
        assertTrue(Files.readString(kept.resolveSibling("callbackhook.log")).contains("list-1.txt 2"));

        // An empty list is reported in the body as text starting FAILED with the reason.
        Answer failed = call("/callbackhook.epw?cScript=callbackhook.sh", null, "multipart/form-data; boundary=XyZ",
                multipart("XyZ", "cCallbackList", "empty.txt", "text/plain", new byte[0]));
        assertTrue(failed.text().startsWith("FAILED") && failed.text().contains("empty callback list"), failed.text());

        // A part named other, with no cScript, gives status 500.
        assertEquals(500, call("/callbackhook.epw", null, "multipart/form-data; boundary=XyZ",
                multipart("XyZ", "other", "x.txt", "text/plain", list)).status());
    }

    @Test
    void fileUploadStoresTheDocumentAsANewObjectOfTheStudy() throws Exception
    {
        String s = login("admin");
        // Only a PDF header followed by text; the store must return these exact bytes.
        byte[] pdf = "%PDF-1.4 consent".getBytes(StandardCharsets.UTF_8);
        // Accession A9000 alone matches two studies, so Patient=P9002 narrows it to one. The type,
        // sent URL-encoded as 'Consent form', is expected in the row as CONSENT.
        Answer ok = call("/fileUpload.epw?sessionid=" + s + "&Accno=A9000&Patient=P9002&Type=Consent%20form", null,
                "multipart/form-data; boundary=XyZ", multipart("XyZ", "file", "consent.pdf", "application/pdf", pdf));
        // The body is 'OK ' plus the new object's UID, which begins 2.25. here. substring(3) drops
        // 'OK ' to get the UID.
        assertTrue(ok.text().startsWith("OK 2.25."), ok.text());

        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT STYIUID, DOCTYPE, SERMOD, SOPCLASS, FNAME FROM Dcobject WHERE SOPIUID=?"))
        {
            ps.setString(1, ok.text().substring(3));
            try (ResultSet rs = ps.executeQuery())
            {
                assertTrue(rs.next());
                // Four columns joined with spaces are compared at once: the chosen study, the
                // document type, series modality OT, and the SOP class. FNAME then locates the
                // stored copy under STUDYDIR/<study>/.
                assertEquals("1.2.826.0.1.3680043.2.1125.9.2 CONSENT OT 1.2.840.10008.5.1.4.1.1.104.1",
                        rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
                assertArrayEquals(pdf, Files.readAllBytes(Path.of(IMEnvBase.getEnv("STUDYDIR"), rs.getString(1), rs.getString(5))));
            }
        }

        // Without Patient the accession is ambiguous, and clerk lacks the Scan right. Both uploads
        // are refused with status 500.
        assertEquals(500, call("/fileUpload.epw?sessionid=" + s + "&Accno=A9000&Type=CONSENT", null,
                "multipart/form-data; boundary=XyZ", multipart("XyZ", "file", "c.pdf", "application/pdf", pdf)).status(), "two studies");
        assertEquals(500, call("/fileUpload.epw?sessionid=" + login("clerk") + "&Study=" + STUDY_A + "&Type=CONSENT", null,
                "multipart/form-data; boundary=XyZ", multipart("XyZ", "file", "c.pdf", "application/pdf", pdf)).status(), "no Scan right");
    }

    @Test
    void correctionsAndThePageLinksRedirectIntoTheWebUi() throws Exception
    {
        String s = login("admin");
        // FilterPAID P1|2 passes to the corrections list with '|' written as |$, giving P1%7C%242.
        // A user without access is sent to the web login rather than given 403.
        Answer corrections = get("/correctionsPage.epw?sessionid=" + s + "&FilterPAID=P1%7C2");
        assertTrue(corrections.location().endsWith("/Evo/#list:corrections_expired||FILTERS||PAID=P1%7C%242"), corrections.location());
        assertTrue(get("/correctionsPage.epw?sessionid=" + login("nobody")).location().contains("/Evo/#login:TARGET"));

        // Page links turn their study arguments into SYUI entries of the fragment, and A1001
        // resolves to STUDY_A. An ambiguous accession, or a merge with a single study, gives 400;
        // an unknown study gives 404.
        assertTrue(get("/splitStudyPage.epw?sessionid=" + s + "&Accno=A1001").location().endsWith("/Evo/#splitstudy||SYUI=" + STUDY_A));
        assertEquals(400, get("/splitStudyPage.epw?sessionid=" + s + "&Accno=A9000").status());
        assertTrue(get("/mergeStudiesPage.epw?sessionid=" + s + "&Study=" + STUDY_A + "&Study=" + STUDY_B).location()
                .endsWith("/Evo/#mergestudies||SYUI=" + STUDY_A + "||SYUI=" + STUDY_B));
        assertEquals(400, get("/mergeStudiesPage.epw?sessionid=" + s + "&Study=" + STUDY_A).status());
        assertTrue(get("/techViewPage.epw?sessionid=" + s + "&Study=" + STUDY_B).location().endsWith("/Evo/#techview||SYUI=" + STUDY_B));
        assertEquals(404, get("/techViewPage.epw?sessionid=" + s + "&Study=1.2.3").status());
        // For clerk, mediaImport and mergeStudiesPage answer 403 rather than a login redirect.
        assertTrue(get("/mediaImport.epw?sessionid=" + s).location().endsWith("/Evo/#mediaimport"));
        assertEquals(403, get("/mediaImport.epw?sessionid=" + login("clerk")).status());
        assertEquals(403, get("/mergeStudiesPage.epw?sessionid=" + login("clerk") + "&Accno=A9000").status());
    }

    @Test
    void lookupAndDownloadLinksAnswerFromTheStore() throws Exception
    {
        String s = login("admin");
        assertTrue(get("/getServerForStudy.epw?sessionid=" + s + "&Study=" + STUDY_A).text().matches("http://127\\.0\\.0\\.1:\\d+"));
        assertEquals(404, get("/getServerForStudy.epw?sessionid=" + s + "&Study=1.2.3").status());

        byte[] audio = "dictation bytes".getBytes(StandardCharsets.UTF_8);
        // The dictation is served unchanged from AU_0001 in STUDY_9's folder. STUDY_A gives 404,
        // and clerk is refused with 403.
        Path au = Path.of(IMEnvBase.getEnv("STUDYDIR"), STUDY_9, "AU_0001");
        Files.createDirectories(au.getParent());
        Files.write(au, audio);
        assertArrayEquals(audio, get("/getDictation.epw?sessionid=" + s + "&Study=" + STUDY_9).body());
        assertEquals(404, get("/getDictation.epw?sessionid=" + s + "&Study=" + STUDY_A).status());
        assertEquals(403, get("/getDictation.epw?sessionid=" + login("clerk") + "&Study=" + STUDY_9).status());

        // Without App the answer lists DESKTOPAPPS files, each followed by a newline. With App it
        // sends that file's bytes. A name that climbs out with .. gives 404.
        Files.writeString(Path.of(IMEnvBase.getEnv("DESKTOPAPPS"), "viewer-7.2.0.zip"), "installer");
        assertTrue(get("/downloadDesktopApps.epw?sessionid=" + s).text().contains("viewer-7.2.0.zip\n"));
        assertEquals("installer", get("/downloadDesktopApps.epw?sessionid=" + s + "&App=viewer-7.2.0.zip").text());
        assertEquals(404, get("/downloadDesktopApps.epw?sessionid=" + s + "&App=../var").status());
    }
}
