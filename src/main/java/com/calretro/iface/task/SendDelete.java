/*
 * Notifies a Web Service device that a study was deleted. parseArguments stores the command-line
 * options as properties. runCommand builds a DeleteNotification and a notification context from
 * those properties, sends it through a WSClient for the host, and maps the answer to a return
 * code. getDuplicateID and getResources derive their keys from the same study and host properties.
 * parseDerivationHistory separately turns a DICOM derivation history sequence into the web
 * service's derivation type.
 */
package com.calretro.iface.task;

import com.calretro.iface.client.WSClient;
import com.calretro.iface.client.WSClientException;
import com.calretro.iface.types.DeleteNotification;
import com.calretro.iface.types.DeleteNotificationResponse;
import com.calretro.iface.types.DerivationHistoryType;
import com.calretro.iface.types.DerivationInfoType;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationContextType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DeleteMode;

import imagemed.dicom.DicomItem;
import imagemed.dicom.DicomSequence;
import imagemed.taskd.Collapsible;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.taskd.TaskDuplicate;
import imagemed.util.GetOpt;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This task sends study delete notifications to a Web Service device.
 *
 */
public class SendDelete extends IMNetScript implements Collapsible {

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.delete");

    protected String getPeer(Properties args) {
        return args.getProperty("hostid");
    }

    @Override
    protected boolean parseArguments(String[] argv, Properties prpArgs) {
        if (argv == null) {
            return false;
        }
        logger.info("argv: " + String.join(",", argv));
        boolean bReturn = true;
        try {
            // Option string: k is a flag with no argument, while A, P and the rest take one.
            GetOpt go = new GetOpt(argv, "s:m:kH:R:E:M:P:A:");
            String opt = null;
            while (null != (opt = go.getNextOption())) {
                if ("s".equals(opt)) {
                    prpArgs.setProperty("study", go.getArgument());
                } else if ("m".equals(opt)) {
                    prpArgs.setProperty("mode", go.getArgument());
                } else if ("k".equals(opt)) {
                    prpArgs.setProperty("keepReports", "true");
                } else if ("H".equals(opt)) {
                    prpArgs.setProperty("hostid", go.getArgument());
                } else if ("M".equals(opt)) {
                    prpArgs.setProperty("messageid", go.getArgument());
                } else if ("R".equals(opt)) {
                    prpArgs.setProperty("reason", go.getArgument());
                } else if ("E".equals(opt)) {
                    String eventInfo = go.getArgument();
                    try {
                        int pos = eventInfo.indexOf(':');
                        prpArgs.setProperty("EVENT_" + eventInfo.substring(0, pos), eventInfo.substring(pos + 1));
                    } catch (Throwable th) {
                        prpArgs.setProperty("EVENT_" + eventInfo, "true");
                    }
                } else if ("P".equals(opt)) {
                    prpArgs.setProperty("patientID", go.getArgument());
                } else if ("A".equals(opt)) {
                    prpArgs.setProperty("accno", go.getArgument());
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
        return bReturn;
    }

    protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
        String study = prpArgs.getProperty("study");
        String mode = prpArgs.getProperty("mode");
        boolean keepReports = "true".equals(prpArgs.getProperty("keepReports"));
        String reason = prpArgs.getProperty("reason");
        String hostid = prpArgs.getProperty("hostid");
        String messageId = prpArgs.getProperty("messageid");
        String patientID = prpArgs.getProperty("patientID");
        String accno = prpArgs.getProperty("accno");

        logger.debug("SendDelete Study: " + study + "; Host:" + hostid);

        // A missing study UID is rejected with -1 before any client is created, which keeps it
        // apart from the 1 returned for send failures.
        if (study == null) {
            logger.error("SendDelete: Study Instance UID is null");
            return -1;
        }
        try {
            WSClient wsClient = new WSClient(hostid);
            DeleteNotification request = new DeleteNotification();
            request.setStudy(study);
            // Accession number and patient ID come from optional -A and -P options and are passed
            // on as null when absent.
            request.setAccno(accno);
            request.setPatient(patientID);
            // The mode text is resolved through DeleteMode.valueOf, with LOCAL as the second
            // argument, and the enum's web service value is what gets sent.
            request.setMode(DeleteMode.valueOf(mode, DeleteMode.LOCAL).getWsValue());
            // The flag is set only when true, so without -k the request leaves keepReports unset
            // instead of sending false.
            if (keepReports) {
                request.setKeepReports(keepReports);
            }
            NotificationContextType msgContext = OutboundHelper.createContext(messageId, retry, prpArgs);
            request.setContext(msgContext);
            logger.info("Sending Delete Notification for " + study + " to " + wsClient);
            DeleteNotificationResponse response = wsClient.getOutboundPort().deleteNotification(request);
            String resCode = response.getResult();
            logger.info("sendDeleteNotification returned '" + resCode + "'");
            ErrorList errors = response.getErrors();
            if (errors != null && errors.getErrorMessage() != null) {
                for (String error : errors.getErrorMessage()) {
                    logger.warn("SendDelete " + study + " to " + hostid + " [E]: " + error);
                }
            }
            // Device error messages are only logged; the result code alone gives 0 for OK and 1
            // otherwise.
            return "OK".equals(resCode) ? 0 : 1;
        } catch (WSClientException e) {
            logger.error(e.getMessage());
        } catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
        }

        return 1;
    }

    /**
     * Returns null when the sequence or its item list is null, or when no item carries all three
     * element values. Callers therefore get either null or a history with at least one entry.
     */
    DerivationHistoryType parseDerivationHistory(DicomSequence derivationHistory) {
        if (derivationHistory == null) {
            return null;
        }
        DerivationHistoryType history = new DerivationHistoryType();
        Vector<DicomItem> items = derivationHistory.getItems();
        if (items == null) {
            return null;
        }
        for (DicomItem item : items) {
            String oper = item.getElementValue(0xf215, 0x0086);
            String sources = item.getElementValue(0xf215, 0x0087);
            String targets = item.getElementValue(0xf215, 0x0088);
            // An item lacking any of the three values is skipped rather than failing the whole
            // history.
            if (oper != null && sources != null && targets != null) {
                DerivationInfoType info = new DerivationInfoType();
                // The operation name is lower-cased. Source and target values are DICOM
                // multi-valued strings split on backslash, so a target value of '1.2.3\1.2.4' adds
                // two new UIDs.
                info.setDerivationOperation(oper.toLowerCase());
                StringTokenizer st = new StringTokenizer(targets, "\\");
                while (st.hasMoreTokens()) {
                    String uid = st.nextToken();
                    if (!uid.isEmpty()) {
                        info.getNewUid().add(uid);
                    }    
                }
                StringTokenizer st1 = new StringTokenizer(sources, "\\");
                while (st1.hasMoreTokens()) {
                    String uid = st1.nextToken();
                    if (!uid.isEmpty()) {
                        info.getOriginalUid().add(uid);
                    }    
                }
                history.getDerivationInfo().add(info);
            }
        }
        if (history.getDerivationInfo().isEmpty()) {
            return null;
        }
        return history;
    }

    @Override
    public TaskDuplicate getDuplicateID(Properties args) {
        // Only study and host form the key, so two deletes of study '1.2.3' to host 'ris1' both
        // yield 'senddelete_1.2.3_ris1', whatever their mode or reason. A missing value appears as
        // 'null' in the key.
        String study = args.getProperty("study");
        String hostid = args.getProperty("hostid");

        return new TaskDuplicate("senddelete_" + study + "_" + hostid, 0);
    }

    @Override
    protected String getDisplayName(Properties args) {
        return "Sends notification messages about study delete to the configured Web Service device(s)";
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
