/*
 * Checks the outbound notifications this server sends to web service devices. At class start, two
 * OutboundReceiver endpoints are published on free local ports, and TARGETTBL's URLs for devices
 * RECEIVERWS and ERRORWS are pointed at them. Sends are started by TaskRunner.run or by a status
 * event through the event dispatcher. await then polls what the OK receiver has collected until
 * one message holds every expected fragment. The last test toggles the prior relevancy config file
 * and calls the /Outbound port both as a raw SOAP request and through GetPriorRelevancyImpl aimed
 * back at this server.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calretro.iface.reflection.GetPriorRelevancyImpl;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.StudyStatusEvent;
import com.calretro.pacs.services.eventdispatcher.client.interfaces.EventDispatcherFacade;
import com.calretro.remote.OutboundReceiver;

import imagemed.dcprocessing.PriorRetrieveManager;
import imagemed.dcprocessing.PriorRetrieveManager.StudyKey;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.taskd.TaskRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The outbound notification jobs: a receiver stand-in answering OK (device RECEIVERWS) and one answering
 * ERROR (ERRORWS) run on free ports; DOWNWS points where nothing listens.
 */
class OutboundTasksTest
{
    static final String STUDY = "1.2.826.0.1.3680043.2.1125.7.1"; // patient P2001 with priors ...7.2 (CT) and ...7.3 (CR)
    static final String REPORTED = "1.2.826.0.1.3680043.2.1125.1.1"; // study with report ...1.3.3
    /**
     * The first receiver answers OK and the second answers ERROR. They are shared by all tests,
     * and nothing here clears what they have received.
     */
    static OutboundReceiver ok = new OutboundReceiver("OK", null);
    static OutboundReceiver error = new OutboundReceiver("ERROR", null);
    static Endpoint okEndpoint, errorEndpoint;

    @BeforeAll
    static void receivers() throws Exception
    {
        // Each endpoint is published and its device row then gets that URL, so the receivers are
        // up before any test triggers a send.
        int port = freePort();
        okEndpoint = ok.publish(port);
        setUrl("RECEIVERWS", port);
        port = freePort();
        errorEndpoint = error.publish(port);
        setUrl("ERRORWS", port);
    }

    @AfterAll
    static void stop()
    {
        okEndpoint.stop();
        errorEndpoint.stop();
    }

    static int freePort() throws Exception
    {
        // Binding port 0 lets the system pick an unused port. The socket closes on return so that
        // publish can bind the port.
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    static void setUrl(String device, int port) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE TARGETTBL SET URL=? WHERE ID=?"))
        {
            ps.setString(1, "http://127.0.0.1:" + port + "/receiver");
            ps.setString(2, device);
            ps.executeUpdate();
        }
    }

    /** Waits up to 20 s for the receiver to get a notification containing all parts (compared without blanks between tags). */
    static String await(OutboundReceiver receiver, String... parts) throws InterruptedException
    {
        // The first stored message holding every part wins, so parts must be specific enough not
        // to match a message left by an earlier send. On timeout a text starting 'not received' is
        // returned instead of an exception, and the callers' startsWith checks then fail showing
        // it.
        for (int i = 0; i < 100; i++)
        {
            for (String got : receiver.getReceived())
            {
                got = got.replaceAll(">\\s+<", "><");
                boolean all = true;
                for (String part : parts)
                    all &= got.contains(part);
                if (all)
                    return got;
            }
            Thread.sleep(200);
        }
        return "not received: " + String.join(", ", parts) + " in " + receiver.getReceived();
    }

    @Test
    void studyStatusEventQueuesSendOrder() throws Exception
    {
        WebApp.base(); // loads impl.APISoapPortImpl, whose static block registers StudyStatusReceiver with the dispatcher
        // MAINST is set to 60 in the database before the event with status 60 is sent, so the
        // stored study and the event agree.
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE Dcstudy SET MAINST=60 WHERE STYIUID=?"))
        {
            ps.setString(1, STUDY);
            ps.executeUpdate();
        }
        EventDispatcherFacade dispatcher = Connector.getInstance().get(EventDispatcherFacade.Caller);
        int delivered = 0;
        // sendEvent returns how many receivers took the event. It is retried up to 50 times, 200
        // ms apart, while it returns 0, and then exactly one delivery is required.
        for (int i = 0; i < 50 && delivered == 0; i++, Thread.sleep(200))
            delivered = dispatcher.sendEvent(new StudyStatusEvent(STUDY, 60));
        assertEquals(1, delivered);
        String got = await(ok, "OrderNotification", "<Value>" + STUDY + "</Value>", "<Value>PRIOR^PAUL</Value>",
                "<Colid>STAT</Colid><Value>60</Value>", "<Name>Status</Name>", "<Value>STUDY_STATUS</Value>");
        assertTrue(got.startsWith("OrderNotification"), got);
    }

    @Test
    void tasksSendTheirNotifications() throws Exception
    {
        // Exit code 0 means the task sent its notification. -M sets the MessageID that await
        // matches, and the -E Stamp entry must not reach the receiver.
        assertEquals(0, TaskRunner.run(new String[] { "com.calretro.iface.task.SendReport", "-H", "RECEIVERWS", "-s", REPORTED,
                "-r", "1.2.826.0.1.3680043.2.1125.1.3.3", "-M", "t.1", "-E", "Stamp:20240116110000", "-E", "TriggerServer:localhost" }, 0));
        String report = await(ok, "ReportNotification", "<Value>APPROVED</Value>", "<Value>SMITH^JOHN</Value>", "<MessageID>t.1</MessageID>");
        assertTrue(report.startsWith("ReportNotification") && !report.contains("Stamp"), report);

        // Each task has its own MessageID, t.1 to t.4, and waits for its own notification type, so
        // earlier messages on the same receiver cannot satisfy a later await.
        assertEquals(0, TaskRunner.run(new String[] { "com.calretro.iface.task.SendAllReports", "-H", "RECEIVERWS", "-s", REPORTED, "-M", "t.2" }, 0));
        assertTrue(await(ok, "AllReportsNotification", "<Record>", "<Value>Normal chest CT.</Value>").startsWith("AllReports"));

        assertEquals(0, TaskRunner.run(new String[] { "com.calretro.iface.task.SendDelete", "-s", STUDY, "-m", "global", "-k", "-H", "RECEIVERWS",
                "-R", "duplicate", "-M", "t.3", "-P", "P2001", "-A", "A7001" }, 0));
        assertTrue(await(ok, "DeleteNotification", "<Mode>global</Mode>", "<Accno>A7001</Accno>", "<KeepReports>true</KeepReports>")
                .startsWith("DeleteNotification"));

        assertEquals(0, TaskRunner.run(new String[] { "com.calretro.iface.task.SendRegistration", "-s", STUDY, "-H", "RECEIVERWS", "-f", "IM_0001",
                "-S", "1.2.3.1", "-O", "1.2.3.1.1", "-a", "10.1.1.2", "-d", "PACS2", "-k", "no", "-M", "t.4" }, 0));
        assertTrue(await(ok, "RegistrationNotification", "<Location>vol02</Location>", "<SenderDevice>PACS2</SenderDevice>")
                .startsWith("RegistrationNotification"));
    }

    @Test
    void errorAnswerAndDownReceiverAskForRetry()
    {
        // An ERROR answer and an unreachable device both give exit code 1. SendDelete without -s
        // gives -1, so the codes tell a retry apart from a bad invocation.
        for (String device : new String[] { "ERRORWS", "DOWNWS" })
            assertEquals(1, TaskRunner.run(new String[] { "com.calretro.iface.task.SendDelete", "-s", STUDY, "-H", device, "-M", "t.5" }, 0), device);
        assertEquals(-1, TaskRunner.run(new String[] { "com.calretro.iface.task.SendDelete", "-H", "RECEIVERWS" }, 0));
    }

    @Test
    void priorRelevancyOnlyWhileAllowed() throws Exception
    {
        // The config file in CONF decides whether prior relevancy is answered. It is written
        // false, then true, and deleted in finally so later runs start without it.
        File cfg = new File(IMEnvBase.getEnv("CONF"), PriorRetrieveManager.WSPRIORRELEVANCYCFGFILE);
        String request = "<t:PriorRelevancyRequest><t:Identifier><t:Field><t:Colid>SYUI</t:Colid><t:Value>" + STUDY
                + "</t:Value></t:Field></t:Identifier></t:PriorRelevancyRequest>";
        // SELF points at this server's own /Outbound port, so GetPriorRelevancyImpl reaches the
        // same code as the raw SOAP call.
        WebserviceDevice self = new WebserviceDevice();
        self.setId("SELF");
        self.setUrl(WebApp.base() + "/Outbound");
        self.setConnectTimeout(5);
        self.setResponseTimeout(10);
        try
        {
            Files.writeString(cfg.toPath(), "allowOutbound=false\n");
            // While disallowed, the raw call returns the not-supported message, and the client
            // call raises a SOAP fault instead of returning.
            assertTrue(WebApp.soap("/Outbound", request, null, null).contains("Accepting notifications not supported"));
            assertThrows(SOAPFaultException.class, () -> GetPriorRelevancyImpl.getPriorRelevancy(Set.of(new StudyKey(STUDY)), self));

            Files.writeString(cfg.toPath(), "allowOutbound=true\n");
            String answer = WebApp.soap("/Outbound", request, null, null);
            // When allowed, both priors of the patient return, the one ending 7.2 with relevancy 0
            // and the one ending 7.3 with 100. The client gives the same as a map from the asked
            // study to a map of prior to relevancy.
            assertTrue(answer.contains("<Result>OK</Result>") && answer.contains("1.2.826.0.1.3680043.2.1125.7.2</Value></Field></Identifier><Relevancy>0<")
                    && answer.contains("1.2.826.0.1.3680043.2.1125.7.3</Value></Field></Identifier><Relevancy>100<"), answer);
            Map<StudyKey, Map<StudyKey, Integer>> priors = GetPriorRelevancyImpl.getPriorRelevancy(Set.of(new StudyKey(STUDY)), self);
            assertEquals(Map.of(new StudyKey(STUDY), Map.of(new StudyKey("1.2.826.0.1.3680043.2.1125.7.2"), 0,
                    new StudyKey("1.2.826.0.1.3680043.2.1125.7.3"), 100)), priors);
        }
        finally
        {
            Files.deleteIfExists(cfg.toPath());
        }
    }
}
