/*
 * Sends every non-deleted report of one study, together with the study's own fields, to a Web
 * Service device as an all-reports notification. parseArguments turns command-line options into
 * the properties that runCommand reads back. runCommand logs in to the user manager, loads the
 * study and its ReportEdit child records, and builds the request with a notification context. It
 * returns 0 when the device answers OK and 1 otherwise. getResources derives the device resource
 * the task needs from the same hostid property.
 */
package com.calretro.iface.task;

import com.calretro.iface.client.WSClient;
import com.calretro.iface.client.WSClientException;
import com.calretro.iface.impl.FieldIdValuePairImpl;
import com.calretro.iface.types.AllReportsNotification;
import com.calretro.iface.types.AllReportsNotificationResponse;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationContextType;
import com.calretro.iface.types.PropertyType;
import com.calretro.iface.types.RecordType;
import com.calretro.iface.types.ReportRecordListType;
import com.calretro.iface.types.ReportRecordType;
import com.calretro.iface.types.TriggerEventType;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.StudyReportsLDSEntry;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This task sends all reports of a study to a Web Service device.
 *
 */
public class SendAllReports extends IMNetScript {

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.allReport");

    /**
     * The device ID comes from the -H option and is null when that option was not given.
     */
    protected String getPeer(Properties args) {
        return args.getProperty("hostid");
    }

    @Override
    protected boolean parseArguments(String[] argv, Properties prpArgs) {
        if (argv == null) {
            return false;
        }
        boolean bReturn = true;
        try {
            GetOpt go = new GetOpt(argv, "s:H:r:E:M:");
            String opt = null;
            while (null != (opt = go.getNextOption())) {
                if ("s".equals(opt)) {
                    prpArgs.setProperty("study", go.getArgument());
                } else if ("H".equals(opt)) {
                    prpArgs.setProperty("hostid", go.getArgument());
                } else if ("r".equals(opt)) {
                    prpArgs.setProperty("report", go.getArgument());
                } else if ("M".equals(opt)) {
                    prpArgs.setProperty("messageid", go.getArgument());
                } else if ("E".equals(opt)) {
                    // An -E value is split at its first colon, so 'Created:yes' sets EVENT_Created
                    // to yes. Without a colon, indexOf gives -1 and substring throws, and the
                    // catch stores the whole value as 'true', so 'Urgent' sets EVENT_Urgent to
                    // true.
                    String eventInfo = go.getArgument();
                    try {
                        int pos = eventInfo.indexOf(':');
                        prpArgs.setProperty("EVENT_" + eventInfo.substring(0, pos), eventInfo.substring(pos + 1));
                    } catch (Throwable th) {
                        prpArgs.setProperty("EVENT_" + eventInfo, "true");
                    }
                } else {
                    bReturn = false;
                }
            }
            if (0 != go.getError()) {
                bReturn = false;
            }
        } catch (Throwable th) {
            bReturn = false;
        }
        logger.debug("allreport got here");
        return bReturn;
    }

    protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
        String study = prpArgs.getProperty("study");
        String hostid = prpArgs.getProperty("hostid");
        String messageId = prpArgs.getProperty("messageid");
        logger.debug("SendAllReport Study: " + study + "; Host:" + hostid + ";;messageid: " + messageId);
        try {
            // The session is needed first because both data source calls below read the study
            // within it.
            UserManagerFacade um = Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = LoginServiceToolbox.loginService(um, new WebServiceKeystoreParam(), null);
            Session session = um.sessionSignatureCheck(envelope);

            // The client is created from the host ID before any study data is read, so a
            // WSClientException here ends the task with 1 without loading the study.
            WSClient wsClient = new WSClient(hostid);
            List<String> studyRowId = new LinkedList<>();
            studyRowId.add(study);

            // The study is looked up by its single row ID in the studyReportsDcm data source. Its
            // root record holds the study columns, and its ReportEdit children hold the reports.
            StudyReportsLDSEntry ldsEntry = StudyReportsLDSEntry.createEntryFromExisting(session, "studyReportsDcm", studyRowId);
            ldsEntry.initFromExisting(session, study);
            LDSRecord studyRecord = ldsEntry.getRootRecord();
            NotificationContextType msgContext = OutboundHelper.createContext(messageId, retry, prpArgs);


            AllReportsNotification request = new AllReportsNotification();

            RecordType xmlStudy = new RecordType();
            ReportRecordListType reportData = new ReportRecordListType();

            // Columns whose current value is null are left out of the study record rather than
            // sent empty.
            for (String colid : studyRecord.getColidSet()) {
                String value = studyRecord.getCurrentValue(colid, null);
                logger.debug("Study colid: " + colid + " " + value);
                if (value != null) {
                    xmlStudy.getField().add(new FieldIdValuePairImpl(colid, value));
                }
            }

            String stamp = null;
            String triggerServer = null;
            // Stamp and TriggerServer properties are taken out of every trigger event, so they are
            // not sent in the context. They are gathered in delPrp and removed after the inner
            // loop, so the property list is not changed while it is being iterated.
            for (TriggerEventType triggerEvent : msgContext.getTrigger()) {
                List<PropertyType> delPrp = new LinkedList<>();
                for (PropertyType prop : triggerEvent.getProperty()) {
                    if ("Stamp".equals(prop.getName())) {
                        stamp = prop.getValue();
                        delPrp.add(prop);
                    } else if ("TriggerServer".equals(prop.getName())) {
                        triggerServer = prop.getValue();
                        delPrp.add(prop);
                    }
                }
                triggerEvent.getProperty().removeAll(delPrp);
            }

            // Deleted report records are logged and skipped. Each remaining record becomes one
            // ReportRecordType holding its non-null columns.
            for (LDSRecord record : studyRecord.getChildList("ReportEdit")) {
                if (record.isDeleted()) {
                    logger.error("Report record is deleted for " + study + "/" + record);
                    continue;
                }
                ReportRecordType xmlReport = new ReportRecordType();
                for (String colid : record.getColidSet()) {
                    String value = record.getCurrentValue(colid, null);
                    logger.debug("SendAllReport Report-" + colid + ":='" + value + "'");
                    if (value != null) {
                        xmlReport.getField().add(new FieldIdValuePairImpl(colid, value));

                    }
                }
                reportData.getRecord().add(xmlReport);
            }
            // When no usable report remains, nothing is sent and the task returns 0, the same code
            // as a successful send.
            if (reportData.getRecord().isEmpty()) {
                logger.error("There were no good report for this study");
                return 0;
            }
            request.setStudyData(xmlStudy);
            request.setData(reportData);
            request.setContext(msgContext);

            logger.info("Sending All Reports Notification for " + study + " to " + wsClient);
            AllReportsNotificationResponse response = wsClient.getOutboundPort().allReportsNotification(request);
            String resCode = response.getResult();
            ErrorList errors = response.getErrors();
            if (errors != null && errors.getErrorMessage() != null) {
                for (String error : errors.getErrorMessage()) {
                    logger.warn("SendReport " + study + "/ to " + hostid + " [E]: " + error);
                }
            }
            // Device error messages are only logged; the result code alone decides between 0 and
            // 1.
            return "OK".equals(resCode) ? 0 : 1;
        } catch (WSClientException e) {
            logger.error(e.getMessage());
        } catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
        }
        // Reached only after a caught exception, so any failure to log in, load data or call the
        // device yields 1.
        return 1;
    }

    @Override
    protected String getDisplayName(Properties args) {
        return "Sends all Report notification messages to the configured Web Service device(s)";
    }

    @Override
    protected List<String> getResources(Properties args) {
        ArrayList<String> resources = new ArrayList<>();
        String device = getPeer(args);
        if (device == null) {
            resources.add("System.NET.Devices");
        } else {
            resources.add("System.NET.Devices:" + device + ".HTTP");
        }
        return resources;
    }
}
