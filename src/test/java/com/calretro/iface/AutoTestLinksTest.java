/*
 * Drives the /autotest/<ClassName> links over HTTP with an admin and a clerk session and checks
 * status and body text, plus one direct call of CheckStudiesInDotcom.checkStudiesFromTop. setUp
 * seeds four studies in Dcstudy, three objects in Dcobject and their files under STUDYDIR, and all
 * tests share them. call prefixes the body with the status code, so one assertion checks both.
 * Tests that change shared rows either move the object back into X (split, then merge) or act on
 * W, which no other test reads.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calretro.iface.link.autotest.checkstudy.CheckStudiesInDotcom;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.http.rmi.RMISubstitute;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The autotest links (/autotest/<ClassName>) on studies of their own, and CheckStudiesInDotcom called as the PACS calls it. */
class AutoTestLinksTest
{
    /**
     * Changes from run to run, so rows and files of earlier runs on the same database do not
     * clash: a clock of 1700000123456 gives 123456, and P ends in .88.123456.
     */
    static final String P = "1.2.826.0.1.3680043.2.1125.88." + System.currentTimeMillis() % 1000000;
    /** Studies X (two series, two objects) and Y of the same patient, Z and W of others. */
    static final String X = P + ".1", Y = P + ".2", Z = P + ".3", W = P + ".4";
    /**
     * Session ids from login, sent as the sessionid cookie and, in getTimezoneInfo, also as a
     * query parameter.
     */
    static String admin, clerk;

    @BeforeAll
    static void setUp() throws Exception
    {
        WebApp.base();
        admin = login("admin", "admin");
        clerk = login("clerk", "clerk");
        // the DICOM server's control script of the stand-in: stubs/bin/component/dicom/ctrl
        System.setProperty("HOME", new File("stubs/bin").getAbsolutePath());
        // Each study row uses its UID as both STYIUID and SRCSTUDY; X and Y share patient P88,
        // which the merge of X with its split part needs, while Z (P89) is refused for a merge
        // with X.
        String[][] studies = { { X, "P88" }, { Y, "P88" }, { Z, "P89" }, { W, "P90" } };
        for (String[] s : studies)
            sql("INSERT INTO Dcstudy (STYIUID, SRCSTUDY, MAINST, PATNAME, PATID, MODALITY) VALUES (?, ?, 0, 'TEST^PAT', ?, 'CT')", s[0], s[0], s[1]);
        for (int i = 1; i <= 3; i++)
        {
            // Objects 1 and 2 go to X in series P.8.1 and P.8.2, object 3 to Y in series P.8.3;
            // object i has SOP UID P.9.i and file IM_000i holding "object i", so X has two series
            // of one object each and Y has one object.
            String study = i == 3 ? Y : X;
            sql("INSERT INTO Dcobject (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, INSTNUM, FNAME) VALUES (?, ?, ?, ?, 'CT', 1, ?)",
                    P + ".9." + i, study, P + ".8." + i, "" + i, "IM_000" + i);
            write(new File(new File(IMEnvBase.getEnv("STUDYDIR"), study), "IM_000" + i), "object " + i);
        }
        // Only X gets a store state here, so GetStoreState finds it for X and not for Z;
        // checkStudiesInDotcom writes Y's before its second call.
        write(new File(new File(IMEnvBase.getEnv("STUDYDIR"), X), ".info/storestate.rec"), "ProcessMode=\"Normal\"\n");
    }

    static String login(String user, String password) throws Exception
    {
        // The first two arguments are passed as null; the envelope's session id is what call sends
        // as the cookie.
        Envelope envelope = Connector.getInstance().get(UserManagerFacade.Caller).login(null, null, user, password);
        return envelope.getSessionId();
    }

    /**
     * Binds every argument as a string, the first to parameter 1, and closes the statement when
     * done.
     */
    static void sql(String sql, String... args) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            for (int i = 0; i < args.length; i++)
                ps.setString(i + 1, args[i]);
            ps.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row, or null when no row matches, so a test can tell a
     * missing row from a stored value.
     */
    static String value(String sql, String arg) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            ps.setString(1, arg);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    static void write(File file, String text) throws Exception
    {
        // Creates missing parent folders, such as .info, before writing; an existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    static String md5(File file) throws Exception
    {
        // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
        // zeros, so a digest starting with byte 0x00 still yields all 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    /** GET /autotest/<link>?query with the session cookie; the answer is "<status>\n<body>". */
    static String call(String session, String linkAndQuery) throws Exception
    {
        HttpURLConnection con = (HttpURLConnection) new URL(WebApp.base() + "/autotest/" + linkAndQuery).openConnection();
        if (session != null)
            con.setRequestProperty("Cookie", "sessionid=" + session);
        // Status and body are joined by one newline, e.g. "403\n#USERID: null\n...".
        return con.getResponseCode() + "\n" + WebApp.read(con);
    }

    @Test
    void withoutSessionOrRightTheLinkAnswers403() throws Exception
    {
        // No cookie gives USERID null; the clerk lacks the right Q3 needs; an unknown link name is
        // a 404, not a 403.
        assertTrue(call(null, "GetDotcomConfig").startsWith("403\n#USERID: null\n#RESULT: FAILED\nAuthorization failed"));
        assertTrue(call(clerk, "Q3").startsWith("403\n#USERID: clerk\n#RESULT: FAILED"));
        assertTrue(call(admin, "NoSuchLink").startsWith("404"));
    }

    @Test
    void deviceInfoAndDeviceOper() throws Exception
    {
        // Device id from the last four characters of P, e.g. P ending .123456 gives CT3456, so
        // each run adds a new device.
        String id = "CT" + P.substring(P.length() - 4);
        // Deleting the state file first makes the later startsWith("running") prove that addDevice
        // wrote it again.
        new File(System.getProperty("java.io.tmpdir"), "pacs-dicom-server.state").delete();
        assertTrue(call(admin, "DeviceOper?p_op=addDevice&p_id=" + id + "&p_aet=" + id + "&p_services=STORE,QR_P").endsWith("#RESULT: OK\n"));
        assertTrue(Files.readString(new File(System.getProperty("java.io.tmpdir"), "pacs-dicom-server.state").toPath()).startsWith("running"));
        String info = call(admin, "DeviceInfo?p_id=" + id);
        // Services not named in p_services, such as FIND, are listed as false.
        assertTrue(info.contains("#SERVICE STORE true\n") && info.contains("#SERVICE QR_P true\n") && info.contains("#SERVICE FIND false\n"), info);
        assertTrue(call(admin, "DeviceOper?p_op=addDevice&p_id=" + id).contains("Device already exists: " + id));
        assertTrue(call(admin, "DeviceOper?p_op=Delete&p_id=" + id).endsWith("#RESULT: OK\n"));
        assertTrue(call(admin, "DeviceInfo?p_id=" + id).endsWith("No such device: " + id + "\n"));

        File systemCfg = new File(IMEnvBase.getEnv("DICOM_VAR"), "system.cfg");
        new File(System.getProperty("java.io.tmpdir"), "pacs-dicom-server.state").delete();
        // dcmServ writes p_psc into system.cfg as PROMISCUOUS="TRUE" or "FALSE" and, as the
        // deleted state file shows, writes the running state again.
        assertTrue(call(admin, "DeviceOper?p_op=dcmServ&p_psc=true&p_MWLfrom=-2&p_MWLto=3").endsWith("#RESULT: OK\n"));
        assertTrue(Files.readString(systemCfg.toPath()).contains("PROMISCUOUS=\"TRUE\""));
        assertTrue(Files.readString(new File(System.getProperty("java.io.tmpdir"), "pacs-dicom-server.state").toPath()).startsWith("running"));
        assertTrue(call(admin, "DeviceOper?p_op=dcmServ&p_psc=false&p_MWLfrom=-1&p_MWLto=1").endsWith("#RESULT: OK\n"));
        assertTrue(Files.readString(systemCfg.toPath()).contains("PROMISCUOUS=\"FALSE\""));
    }

    @Test
    void folderOper() throws Exception
    {
        // Folder in admin's tree, suffixed like the device id so each run creates a fresh one.
        String folder = "admin/f" + P.substring(P.length() - 4);
        assertTrue(call(admin, "FolderOper?cOper=createFolder&cFolder=" + folder).endsWith("#RESULT: OK\n"));
        // addToFolder answers with the added study's STYIUID line; Y is then the folder's only
        // entry.
        assertTrue(call(admin, "FolderOper?cOper=addToFolder&cStatically=false&cFolder=" + folder + "&cStudyUid=" + Y).endsWith("#STYIUID: " + Y + "\n"));
        assertTrue(call(admin, "FolderOper?cOper=listFolder&cFolder=" + folder).endsWith("#RESULT: OK\n" + Y + "\n"));
        // Creating the existing folder again fails, and addToFolder without cStudyUid names the
        // missing parameter.
        assertTrue(call(admin, "FolderOper?cOper=createFolder&cFolder=" + folder).endsWith("Creating folder failed\n"));
        assertTrue(call(admin, "FolderOper?cOper=addToFolder&cFolder=" + folder).contains("Required parameter \"cStudyUid\""));
    }

    @Test
    void getDotcomConfigAndMoveStudy() throws Exception
    {
        // A lone node: localhost has no parent or children and is its own hub, so MoveStudy to
        // PACS2 fails as no hub, and to localhost as the study's own device.
        assertTrue(call(admin, "GetDotcomConfig").contains("#NODE: localhost\n#PARENT: \n#CHILDREN: \n#HUBS: localhost\n#USERID: admin\n#RESULT: OK"));
        assertTrue(call(admin, "MoveStudy?cStudy=" + Y + "&cTarget=PACS2").endsWith("Target is not a hub of localhost\n"));
        assertTrue(call(admin, "MoveStudy?cStudy=" + Y + "&cTarget=localhost").endsWith("Target is the same device that the study already resides\n"));
    }

    @Test
    void getStoreStateAndMd5() throws Exception
    {
        // X's store state file comes back verbatim; Z has none, since setUp wrote only X's.
        assertEquals("200\nProcessMode=\"Normal\"\n", call(admin, "GetStoreState?cSTYIUID=" + X));
        assertTrue(call(admin, "GetStoreState?cSTYIUID=" + Z).endsWith("storestate_rec info does not exist.\n"));
        File dir = new File(IMEnvBase.getEnv("STUDYDIR"), Y);
        // Y holds one object, so the answer is one line: the MD5 of IM_0003 as md5 computes it.
        assertEquals("200\n" + md5(new File(dir, "IM_0003")) + "\n", call(admin, "Md5?cSTYUID=" + Y));
        // A missing parameter still answers 200, with an ERROR line in the body.
        assertEquals("200\nERROR: cSTYUID missing\n", call(admin, "Md5"));
    }

    @Test
    void md5ArchivedStudy() throws Exception
    {
        // Z is mapped to volume vol88, so its archive folder is ARCHIVE_DIR/vol88/Z; Y has no
        // ARCHIVETBL row and gets the not-found line.
        sql("INSERT INTO ARCHIVETBL (STYIUID, ARCHDIR) VALUES (?, 'vol88')", Z);
        File dir = new File(new File(IMEnvBase.getEnv("ARCHIVE_DIR"), "vol88"), Z);
        write(new File(dir, "b"), "second");
        write(new File(dir, "A"), "first");
        // Files are written b then A but listed A then b, as in ordinal order 'A' (65) comes
        // before 'b' (98); cFilesNameOnly=1 gives names, and without it one MD5 per file comes
        // back in the same order.
        assertEquals("200\nA\nb\n", call(admin, "Md5ArchivedStudy?cFilesNameOnly=1&cSTYIUID=" + Z));
        assertEquals("200\n" + md5(new File(dir, "A")) + "\n" + md5(new File(dir, "b")) + "\n", call(admin, "Md5ArchivedStudy?cSTYIUID=" + Z));
        assertEquals("200\nERROR: study could not be found in the archive\n", call(admin, "Md5ArchivedStudy?cSTYIUID=" + Y));
    }

    @Test
    void getTimezoneInfo() throws Exception
    {
        // Both users are expected on Europe/Berlin; admin may read another session's zone through
        // sessionid, but the clerk may not read admin's.
        assertEquals("200\nEurope/Berlin\n#USERID: clerk\n#RESULT: OK\n", call(clerk, "GetTimezoneInfo?cOper=getSessionTZ"));
        assertEquals("200\nEurope/Berlin\n#USERID: admin\n#RESULT: OK\n", call(admin, "GetTimezoneInfo?cOper=getSessionTZ&sessionid=" + clerk));
        assertTrue(call(clerk, "GetTimezoneInfo?cOper=getSessionTZ&sessionid=" + admin).startsWith("403"));
    }

    @Test
    void listOperAndListAction() throws Exception
    {
        // %3D decodes to '=', so the stored content is LOUI=MAIN, returned after an empty #RESULT:
        // line.
        assertTrue(call(clerk, "ListOper?cOper=store&cList=mine&cContent=LOUI%3DMAIN").endsWith("#RESULT: OK\n"));
        assertEquals("200\n#USERID: clerk\n#RESULT:\nLOUI=MAIN\n", call(clerk, "ListOper?cOper=get&cList=mine"));
        // Reading another user's list needs a right the clerk lacks, and a list name starting with
        // a dot counts as hidden.
        assertTrue(call(clerk, "ListOper?cOper=get&cList=mine&cUser=admin").startsWith("403"));
        assertTrue(call(clerk, "ListOper?cOper=store&cList=.hidden&cContent=x").endsWith("Saving a hidden list requires admin rights!\n"));
        assertTrue(call(clerk, "ListAction?cOper=set&cList=mine&cAction=forward&cTarget=PACS2").endsWith("#RESULT: OK\n"));
        // ListAction set writes USERDIR/clerk/actions/mine.forward with a TARGET line; delete
        // removes it, and admin reaches the same file through cUser=clerk.
        File action = new File(new File(IMEnvBase.getEnv("USERDIR"), "clerk"), "actions/mine.forward");
        assertEquals("TARGET=\"PACS2\"\n", Files.readString(action.toPath()));
        assertTrue(call(clerk, "ListAction?cOper=delete&cList=mine&cAction=forward").endsWith("#RESULT: OK\n"));
        assertFalse(action.exists());
        assertTrue(call(admin, "ListAction?cOper=set&cList=mine&cAction=forward&cTarget=PACS2&cUser=clerk").endsWith("#RESULT: OK\n"));
        assertTrue(action.isFile(), "set on clerk's list");
        assertTrue(call(admin, "ListAction?cOper=delete&cList=mine&cAction=forward&cUser=clerk").endsWith("#RESULT: OK\n"));
        assertFalse(action.exists());
        // Once the list is deleted, the last get reports it missing.
        assertEquals("200\n#USERID: clerk\n#RESULT: OK\n", call(clerk, "ListOper?cOper=delete&cList=mine"));
        assertTrue(call(clerk, "ListOper?cOper=get&cList=mine").endsWith("The requested list could not be found.\n"));
    }

    @Test
    void splitThenMergeStudies() throws Exception
    {
        // Splitting needs a right the clerk lacks; naming both series of X would empty it and is
        // refused.
        assertTrue(call(clerk, "SplitStudy?cOp=Split&cStudy=" + X + "&cSeries=" + P + ".8.2").startsWith("403"));
        assertTrue(call(admin, "SplitStudy?cOp=Split&cStudy=" + X + "&cSeries=" + P + ".8.1&cSeries=" + P + ".8.2")
                .endsWith("A split has to leave at least one object in the study\n"));
        assertTrue(call(admin, "SplitStudy?cOp=Split&cStudy=" + X + "&cSeries=" + P + ".8.2").endsWith("#RESULT: OK\n"));
        // After the split, object P.9.2 belongs to a new study whose UID starts with 2.25. and
        // whose folder holds IM_0002.
        String split = value("SELECT STYIUID FROM Dcobject WHERE SOPIUID=?", P + ".9.2");
        assertTrue(split.startsWith("2.25.") && new File(new File(IMEnvBase.getEnv("STUDYDIR"), split), "IM_0002").isFile(), split);
        // A merge across patients (X is P88, Z P89) is refused; %20 puts X and the split study
        // into one cGr value separated by a space, and that merge moves P.9.2 back to X and marks
        // the split study DELETED.
        assertTrue(call(admin, "MergeStudies?cOp=Merge&cGr=" + X + "&cGr=" + Z + "&cPrimary=" + X).endsWith("The studies belong to different patients\n"));
        assertTrue(call(admin, "MergeStudies?cOp=Merge&cGr=" + X + "%20" + split + "&cPrimary=" + X).endsWith("#RESULT: OK\n"));
        assertEquals(X, value("SELECT STYIUID FROM Dcobject WHERE SOPIUID=?", P + ".9.2"));
        assertEquals("yes", value("SELECT DELETED FROM Dcstudy WHERE STYIUID=?", split));
    }

    @Test
    void operStudyForwardsAndDeletes() throws Exception
    {
        // Forwarding W to PACS2 records a FORWARDS row; LOCALWS is refused as not a DICOM device.
        assertTrue(call(admin, "OperStudy?cOper=forward&cStudy=" + W + "&cTarget=PACS2").endsWith("#RESULT: OK\n"));
        assertEquals("PACS2", value("SELECT DEVICE FROM FORWARDS WHERE STYIUID=?", W));
        assertTrue(call(admin, "OperStudy?cOper=forward&cStudy=" + W + "&cTarget=LOCALWS").endsWith("Not a DICOM device to forward to: LOCALWS\n"));
        assertTrue(call(clerk, "OperStudy?cOper=delete&cStudy=" + W).startsWith("403"));
        // With one undeletable UID in the list the whole delete fails and W stays DELETED no; on
        // its own, W is deleted.
        assertTrue(call(admin, "OperStudy?cOper=delete&cStudy=" + W + "&cStudy=1.2.3.999").endsWith("UNDELETABLE: 1.2.3.999\n"));
        assertEquals("no", value("SELECT DELETED FROM Dcstudy WHERE STYIUID=?", W));
        assertTrue(call(admin, "OperStudy?cOper=delete&cStudy=" + W).endsWith("#RESULT: OK\n"));
        assertEquals("yes", value("SELECT DELETED FROM Dcstudy WHERE STYIUID=?", W));
    }

    @Test
    void q3AndWaitForQueue() throws Exception
    {
        // The task content carries P_x, so Q3's pattern matches this task only; marker files named
        // waitForTaksQueue.* are removed so each run begins without them.
        String task = "cases.Forward -s " + P + "_x -H PACS2";
        for (String marker : new String[] { "run", "err", "end" })
            new File(IMEnvBase.getEnv("TMP"), "waitForTaksQueue." + marker).delete();
        // With no matching task Q3 is OK; once the WAITING row is inserted it fails, and cDebug
        // lists the task indented by two spaces.
        assertTrue(call(admin, "Q3?cPattern=" + P + "_x").endsWith("#RESULT: OK\n"));
        sql("INSERT INTO TASKQUEUETBL (TQTYPE, TQCONTENT, TQSTATE) VALUES ('FORWARD_STUDY', ?, 'WAITING')", task);
        assertTrue(call(admin, "Q3?cDebug=true&cPattern=" + P + "_x").contains("  " + task + "\n#USERID: admin\n#RESULT: FAILED\ntasks were found"));
        // Each call with cMaxRetry answers WAIT; polling without it then ends in FAILED while the
        // task is queued, and in OK once it is deleted.
        assertEquals("200\nWAIT", call(admin, "WaitForQueue?cMaxRetry=1"));
        assertEquals("200\nFAILED", waitForQueue());
        sql("DELETE FROM TASKQUEUETBL WHERE TQCONTENT=?", task);
        assertEquals("200\nWAIT", call(admin, "WaitForQueue?cMaxRetry=3"));
        assertEquals("200\nOK", waitForQueue());
        // A non-numeric cMaxRetry is rejected.
        assertTrue(call(admin, "WaitForQueue?cMaxRetry=x").endsWith("Invalid parameter: cMaxRetry\n"));
    }

    /**
     * Polls up to 100 times, 200 ms apart, for about 20 seconds; "still WAIT" makes the caller's
     * assertEquals fail with a readable value.
     */
    static String waitForQueue() throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            String answer = call(admin, "WaitForQueue");
            if (!answer.equals("200\nWAIT"))
                return answer;
            Thread.sleep(200);
        }
        return "still WAIT";
    }

    @Test
    void taskdResource() throws Exception
    {
        // OFF appends System.DB="0" after a CRLF and ON comments that line out with #; the
        // operation name is matched case-sensitively, so "on" is unsupported.
        File cfg = new File(IMEnvBase.getEnv("VAR"), "conf/resources.cfg");
        assertTrue(call(admin, "TaskdResource?cResource=System.DB&cOp=OFF").endsWith("#RESULT: OK\n"));
        assertTrue(Files.readString(cfg.toPath()).endsWith("\r\nSystem.DB=\"0\""));
        assertTrue(call(admin, "TaskdResource?cResource=System.DB&cOp=ON").endsWith("#RESULT: OK\n"));
        assertTrue(Files.readString(cfg.toPath()).endsWith("\r\n#System.DB=\"0\""));
        assertTrue(call(admin, "TaskdResource?cResource=System.DB&cOp=on").endsWith("Unsupported operation\n"));
    }

    @Test
    void userOper() throws Exception
    {
        // User id built like the device id, e.g. u3456; the new user logs in with pw to see the
        // changed zone Asia/Tokyo.
        String id = "u" + P.substring(P.length() - 4);
        assertTrue(call(admin, "UserOper?cOper=new&c_ID=" + id + "&c_PASSWD=pw&c_TIMEZONE=Europe/Vienna").endsWith("#RESULT: OK\n"));
        assertTrue(call(admin, "UserOper?cOper=new&c_ID=" + id + "&c_PASSWD=pw").endsWith("User '" + id + "' already exists\n"));
        assertTrue(call(admin, "UserOper?cOper=change&c_ID=" + id + "&c_TIMEZONE=Asia/Tokyo").endsWith("#RESULT: OK\n"));
        assertTrue(call(login(id, "pw"), "GetTimezoneInfo?cOper=getSessionTZ").startsWith("200\nAsia/Tokyo\n"));
        assertTrue(call(admin, "UserOper?cOper=delete&c_ID=" + id).endsWith("#RESULT: OK\n"));
        // Deleting a user that no longer exists reports an error.
        assertTrue(call(admin, "UserOper?cOper=delete&c_ID=" + id).endsWith("An error occured while deleting user: " + id + "\n"));
    }

    /** The PACS's part: the call checkStudiesFromTop gets from another server of the tree, here made on this server. */
    @Test
    void checkStudiesInDotcom() throws Exception
    {
        // checkEnvelope turns admin's session id into the Session that RMISubstitute.createContext
        // wraps, so the call arrives as it would from another server of the tree.
        Session session = Connector.getInstance().get(UserManagerFacade.Caller).checkEnvelope(null, null, new Envelope(admin));
        String report = CheckStudiesInDotcom.checkStudiesFromTop(RMISubstitute.createContext(session), "admin", List.of(Y), Boolean.FALSE);
        // Y has no store state yet, so the first report fails with an error.log line naming Y on
        // localhost.
        assertTrue(report.startsWith("#USERID: admin\n#RESULT: FAILED\n#ERROR: \nerror.log:\n " + Y + ": no store state on localhost"), report);
        write(new File(new File(IMEnvBase.getEnv("STUDYDIR"), Y), ".info/storestate.rec"), "ProcessMode=\"Normal\"\n");
        report = CheckStudiesInDotcom.checkStudiesFromTop(RMISubstitute.createContext(session), "admin", List.of(Y), Boolean.TRUE);
        String md5 = md5(new File(new File(IMEnvBase.getEnv("STUDYDIR"), Y), "IM_0003"));
        // With the state written and TRUE passed, the report lists Y's ProcessMode and an #MD5s
        // section that names the object <study>/<SOP UID>.dcm, not by its file name IM_0003.
        assertEquals("#RESULT:\n" + Y + " ProcessMode=\"Normal\"\n\n#MD5s:\n" + Y + "/" + P + ".9.3.dcm " + md5 + " localhost\n", report);
    }
}
