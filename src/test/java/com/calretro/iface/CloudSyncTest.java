/*
 * Runs cloud messages through TaskRunner as taskd would and checks their effects on the database,
 * on local servers and on router files; cookingStatusEdit goes over SOAP instead. Setup starts a
 * query service that serves files from a temporary folder, a Pub/Sub server and an
 * OutboundReceiver endpoint, each on a free port. It points CLOUDCONNECTION and target CLOUDRECV
 * at them and writes router.rec and router-subscription.rec. Teardown stops all three and deletes
 * both files; every message carries routerId RTEST to match router.rec.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calretro.remote.OutboundReceiver;
import com.calretro.remote.cloud.CloudQueryService;
import com.calretro.remote.cloud.PubsubServer;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.taskd.Taskd;
import imagemed.taskd.TaskRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cloud jobs: CloudSync task files run as taskd runs them, against the stand-ins of the cloud's query service
 * (payloads, EdgeSync device settings), Pub/Sub and a notification receiver (device CLOUDRECV), all on free ports; and
 * CookingStatusEdit over SOAP.
 */
class CloudSyncTest
{
    /**
     * No row is inserted for this study here; studyForwardQueued and cookingStatusEdit expect it
     * in Dcstudy already.
     */
    static final String STUDY = "1.2.826.0.1.3680043.2.1125.1.1";
    static File store, conf;
    static CloudQueryService cloud;
    static PubsubServer pubsub;
    /**
     * Answers each call with OK and keeps what it received, which the tests poll through
     * getReceived.
     */
    static OutboundReceiver receiver = new OutboundReceiver("OK", null);
    static Endpoint receiverEndpoint;

    @BeforeAll
    static void standIns() throws Exception
    {
        WebApp.base();
        // payload/ holds notification payloads by file name, and devices/ holds one <id>.xml per
        // device for device details.
        store = Files.createTempDirectory("cloudstore").toFile();
        new File(store, "payload").mkdir();
        new File(store, "devices").mkdir();
        int port = freePort();
        cloud = new CloudQueryService(store).start(port);
        // The query service URL lives in CLOUDCONNECTION; CLOUDRECV is a target whose URL now
        // points at the receiver's /receiver path.
        sql("UPDATE CLOUDCONNECTION SET PROPVALUE=? WHERE PROPKEY='QueryServiceURL'", "http://127.0.0.1:" + port);
        int pubsubPort = freePort();
        pubsub = new PubsubServer(null).start(pubsubPort);
        port = freePort();
        receiverEndpoint = receiver.publish(port);
        sql("UPDATE TARGETTBL SET URL=? WHERE ID='CLOUDRECV'", "http://127.0.0.1:" + port + "/receiver");
        conf = new File(IMEnvBase.getEnv("CONF"));
        // RouterId RTEST must match each message's routerId; ProjectID and PubSubTopic combine
        // into the topic projects/proj/topics/answers checked in the ping test.
        Files.writeString(new File(conf, "router.rec").toPath(),
                "RouterId=\"RTEST\"\nProjectID=\"proj\"\nPubSubTopic=\"answers\"\nPubSubEndpoint=\"127.0.0.1:" + pubsubPort + "\"\n");
        Files.writeString(new File(conf, "router-subscription.rec").toPath(), "Subscription=\"projects/proj/subscriptions/rtest\"\n");
    }

    @AfterAll
    static void stop()
    {
        cloud.stop();
        pubsub.stop();
        receiverEndpoint.stop();
        // router-subscription.rec may already be gone after the router sync test; delete then just
        // returns false.
        new File(conf, "router.rec").delete();
        new File(conf, "router-subscription.rec").delete();
    }

    static int freePort() throws Exception
    {
        // Port 0 lets the system pick a free port; the socket is closed before the number is used.
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    static void sql(String sql, String... values) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    static String value(String sql, String key) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Runs a cloud message as taskd does: CloudSync -f <task file>; the task file is gone afterwards. */
    static int cloudSync(String action, String payload) throws Exception
    {
        File file = File.createTempFile("cloudmsg", ".json");
        // The messageId is m- plus the action, e.g. m-PING, which the ping test looks for in the
        // published answer.
        Files.writeString(file.toPath(), "{\"messageId\":\"m-" + action + "\",\"routerId\":\"RTEST\",\"action\":\"" + action + "\",\"payload\":" + payload + "}");
        // TaskRunner returns the task's exit code: 0 is success and 1 is the failure the tests
        // assert; the removal check runs in both cases.
        int rc = TaskRunner.run(Taskd.tokenize("com.calretro.iface.task.CloudSync -f " + file), 0);
        assertFalse(file.exists(), "task file not removed");
        return rc;
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 100 checks 100 ms apart, about 10 seconds; the result is the condition's value
        // after the last wait, so a late success still counts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        return condition.getAsBoolean();
    }

    static void device(String id, String body) throws Exception
    {
        // body follows the id inside the element, and each call replaces the whole device
        // description the cloud returns.
        Files.writeString(new File(store, "devices/" + id + ".xml").toPath(), "<e:GetDeviceDetailsResponse xmlns:e=\"http://iface.calretro.com/EdgeSyncTypes\">"
                + "<e:id>" + id + "</e:id>" + body + "</e:GetDeviceDetailsResponse>");
    }

    @Test
    void notificationPayloadReachesReceiver() throws Exception
    {
        // order-7.xml carries the value 9.9.7 the receiver must show; delivery is awaited with
        // waitFor rather than checked once.
        Files.writeString(new File(store, "payload/order-7.xml").toPath(), "<t:OrderNotification xmlns:t=\"http://iface.calretro.com/Types\"><t:Data><t:Field>"
                + "<t:Colid>SYUI</t:Colid><t:Value>9.9.7</t:Value></t:Field></t:Data><t:Context><t:MessageID>cloud-7</t:MessageID></t:Context></t:OrderNotification>");
        assertEquals(0, cloudSync("NOTIFICATION_SYNC", "{\"hostid\":\"CLOUDRECV\",\"type\":\"ORDER\",\"filename\":\"order-7.xml\"}"));
        assertTrue(waitFor(() -> receiver.getReceived().stream().anyMatch(r -> r.startsWith("OrderNotification") && r.contains("9.9.7"))),
                receiver.getReceived().toString());
        // CloudNotificationDispatcher is run directly for a file the cloud lacks: it exits with 1,
        // and the query service records a 404 for it.
        int rc = TaskRunner.run(Taskd.tokenize("com.calretro.iface.task.CloudNotificationDispatcher -h CLOUDRECV -t ORDER -f missing.xml"), 0);
        assertEquals(1, rc, "a payload the cloud does not have is retried");
        assertTrue(cloud.getRequests().contains("payload missing.xml -> 404"), cloud.getRequests().toString());
    }

    @Test
    void pingAnswerReachesPubsub() throws Exception
    {
        // The answer goes to projects/proj/topics/answers with the message id and "answered"; an
        // unknown device exits with 1 and publishes nothing, which the unchanged count shows.
        assertEquals(0, cloudSync("PING", "{\"deviceId\":\"CLOUDRECV\"}"));
        assertTrue(pubsub.getReceived().stream().anyMatch(r -> "projects/proj/topics/answers".equals(r.topic) && r.data.contains("\"messageId\":\"m-PING\"")
                && r.data.contains("answered")));
        int before = pubsub.getReceived().size();
        assertEquals(1, cloudSync("PING", "{\"deviceId\":\"NOSUCHDEVICE\"}"));
        assertEquals(before, pubsub.getReceived().size(), "nothing is published for an unknown device");
    }

    @Test
    void deviceSyncAddEditDelete() throws Exception
    {
        String row = "SELECT HOSTNAME || ' ' || PORT || ' ' || AETITLE FROM TARGETTBL WHERE ID=?";
        device("CLOUDTEST", "<e:type>DICOM</e:type><e:hostname>10.9.9.1</e:hostname><e:port>104</e:port><e:protocol>DICOM</e:protocol>"
                + "<e:aeTitle>CT1</e:aeTitle><e:services>STORE</e:services>");
        // ADD reads devices/CLOUDTEST.xml and writes the TARGETTBL row plus a DEVSERVTBL row for
        // STORE; a second ADD of the same id exits with 1.
        assertEquals(0, cloudSync("DEVICE_SYNC", "{\"deviceId\":\"CLOUDTEST\",\"action\":\"ADD\"}"));
        assertEquals("10.9.9.1 104 CT1", value(row, "CLOUDTEST"));
        assertEquals("STORE", value("SELECT SERVICE FROM DEVSERVTBL WHERE DEVICE=?", "CLOUDTEST"));
        assertEquals(1, cloudSync("DEVICE_SYNC", "{\"deviceId\":\"CLOUDTEST\",\"action\":\"ADD\"}"), "a second add fails");
        // EDIT takes the rewritten description, so the new host, port and AE title replace the old
        // ones; DELETE removes the row, and NOTINCLOUD has no XML, so its ADD fails.
        device("CLOUDTEST", "<e:type>DICOM</e:type><e:hostname>10.9.9.2</e:hostname><e:port>11112</e:port><e:protocol>DICOM</e:protocol><e:aeTitle>CT2</e:aeTitle>");
        assertEquals(0, cloudSync("DEVICE_SYNC", "{\"deviceId\":\"CLOUDTEST\",\"action\":\"EDIT\"}"));
        assertEquals("10.9.9.2 11112 CT2", value(row, "CLOUDTEST"));
        assertEquals(0, cloudSync("DEVICE_SYNC", "{\"deviceId\":\"CLOUDTEST\",\"action\":\"DELETE\"}"));
        assertEquals(null, value(row, "CLOUDTEST"));
        assertEquals(1, cloudSync("DEVICE_SYNC", "{\"deviceId\":\"NOTINCLOUD\",\"action\":\"ADD\"}"), "the cloud does not know the device");
    }

    @Test
    void deviceStateDisableEnable() throws Exception
    {
        // ENABLED with whether DISABLEDUNTIL is set: timeout 30 gives "0 TRUE", disabled with an
        // end time, and timeout 0 gives "1 FALSE"; the log line names the device and the 30
        // minutes.
        String state = "SELECT ENABLED || ' ' || (DISABLEDUNTIL IS NOT NULL) FROM TARGETTBL WHERE ID=?";
        assertEquals(0, cloudSync("DEVICE_STATE_SYNC", "{\"deviceId\":\"CLOUDRECV\",\"timeout\":30}"));
        assertEquals("0 TRUE", value(state, "CLOUDRECV"));
        assertEquals(0, cloudSync("DEVICE_STATE_SYNC", "{\"deviceId\":\"CLOUDRECV\",\"timeout\":0}"));
        assertEquals("1 FALSE", value(state, "CLOUDRECV"));
        assertTrue(value("SELECT MESSAGE FROM Dclogs WHERE LOGTYPE='DEVICE_DISABLED' AND MESSAGE LIKE ?", "%CLOUDRECV%for 30 min").length() > 0);
    }

    @Test
    void studyForwardQueued() throws Exception
    {
        // The forward is queued, so the FORWARDS row with KEEPUPDATES yes (from sendUpdates true)
        // is awaited; a BooleanSupplier lambda cannot throw checked exceptions, so a failing query
        // counts as not yet.
        assertEquals(0, cloudSync("STUDY_FORWARD", "{\"studies\":\"" + STUDY + "\",\"hostid\":\"WORKSTATION3\",\"sendUpdates\":\"true\"}"));
        assertTrue(waitFor(() -> {
            try
            {
                return "yes".equals(value("SELECT KEEPUPDATES FROM FORWARDS WHERE DEVICE='WORKSTATION3' AND STYIUID=?", STUDY));
            }
            catch (Exception e)
            {
                return false;
            }
        }));
    }

    @Test
    void routerSyncUnlinksOwnRouterOnly() throws Exception
    {
        File rec = new File(conf, "router.rec");
        String own = Files.readString(rec.toPath());
        // A router.rec naming OTHER makes the unlink belong to another router, so the file must
        // stay; with RTEST both files go, and router.rec is written back for later tests while
        // router-subscription.rec is not.
        Files.writeString(rec.toPath(), own.replace("RTEST", "OTHER"));
        assertEquals(0, cloudSync("ROUTER_SYNC", "{}"));
        assertTrue(rec.exists(), "another router's unlink changed this router");
        Files.writeString(rec.toPath(), own);
        assertEquals(0, cloudSync("ROUTER_SYNC", "{}"));
        assertFalse(rec.exists() || new File(conf, "router-subscription.rec").exists(), "router not unlinked");
        Files.writeString(rec.toPath(), own);
    }

    @Test
    void cookingStatusEdit() throws Exception
    {
        // The study UID goes in through %s; admin's request sets PREPST to COOKED, an unknown UID
        // fails, and the clerk is refused.
        String request = "<c:CookingStatusEditRequest xmlns:c=\"http://iface.calretro.com/CoreSyncTypes\"><c:StudyUid>%s</c:StudyUid>"
                + "<c:Status>COOKED</c:Status></c:CookingStatusEditRequest>";
        String answer = WebApp.soap("/CoreSync", String.format(request, STUDY), "admin", "admin");
        assertTrue(answer.contains("<Result>OK</Result>"), answer);
        assertEquals("COOKED", value("SELECT PREPST FROM Dcstudy WHERE STYIUID=?", STUDY));
        answer = WebApp.soap("/CoreSync", String.format(request, "1.2.3.404"), "admin", "admin");
        assertTrue(answer.contains("Cooking status update failed"), answer);
        answer = WebApp.soap("/CoreSync", String.format(request, STUDY), "clerk", "clerk");
        assertTrue(answer.contains("Operation not permitted"), answer);
    }
}
