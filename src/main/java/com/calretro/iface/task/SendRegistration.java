/*
 * Sends a registration notice for one study to a configured web-service device and turns the reply
 * into a task exit code. Command-line options are first parsed into a Properties map, which the
 * later steps read from. runCommand then logs in to get a session, looks up the device named by
 * "hostid" and reads its endpoint URL. It queries the archive tables for the study's RSRC values
 * and puts them, with the other option values, into a RegistrationNotification. That request is
 * posted through a JAX-WS port aimed at the device URL. The same "hostid" property also decides
 * the peer and the resource this task reserves.
 */
package com.calretro.iface.task;

import com.calretro.iface.epoutbound.OutboundPortType;
import com.calretro.iface.epoutbound.OutboundService;
import com.calretro.iface.misc.TableType;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationContextType;
import com.calretro.iface.types.RegistrationNotification;
import com.calretro.iface.types.RegistrationNotificationResponse;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.app.broker.table.internals.imtables.QRResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.ws.BindingProvider;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** task to send a registration notice to an outbound web device
*/
public class SendRegistration extends IMNetScript {

    /**
     * The logger uses a fixed category name rather than the class name, so log settings must
     * target that category to control this task's output.
     */
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.registration");

    TableBrokerFacade tb;
    TableParams tparams;

    @Override
    protected String getPeer(Properties args) {
        // Returns the value of the -H option, or null when -H was not given, which getResources
        // relies on to choose a broader resource.
        return args.getProperty("hostid");
    }


    /**
     * Parse the command line arguments
     */
    @Override
    protected boolean parseArguments(String[] argv, Properties prpArgs)
    {
        // A null argument array fails at once, before any property is touched.
        if (argv==null)
            return false;
        boolean bReturn = true;
        try {
            // Every letter in the spec is followed by a colon, so each of these options expects an
            // argument.
            GetOpt go=new GetOpt(argv, "s:H:f:S:O:l:M:a:d:t:k:");

            String opt=null;
            // Each recognised option copies its argument into a named property; if an option is
            // repeated, the last value wins because setProperty overwrites.
            while (null!=(opt=go.getNextOption())) {
                if ("s".equals(opt)) {
                    prpArgs.setProperty("study", go.getArgument());
                } else if ("H".equals(opt)) {
                    prpArgs.setProperty("hostid", go.getArgument());
                } else if ("f".equals(opt)) {
                    prpArgs.setProperty("file", go.getArgument());
                } else if ("S".equals(opt)) {
                    prpArgs.setProperty("seriesInstanceUID", go.getArgument());
                } else if ("O".equals(opt)) {
                    prpArgs.setProperty("sOPInstanceUID", go.getArgument());
                } else if ("l".equals(opt)) {
                    prpArgs.setProperty("location", go.getArgument());
                } else if ("a".equals(opt)) {
                    prpArgs.setProperty("senderAddr", go.getArgument());
                } else if ("d".equals(opt)) {
                    prpArgs.setProperty("senderDevice", go.getArgument());
                } else if ("k".equals(opt)) {
                    prpArgs.setProperty("duplicate", go.getArgument());
                } else if ("M".equals(opt)) {
                    prpArgs.setProperty("messageid", go.getArgument());
                }
            }

            // A parse error reported by GetOpt fails the whole parse, even though properties set
            // before the error stay in prpArgs.
            if (0!=go.getError())
                bReturn=false;
        }
        catch (Throwable th) { bReturn = false; }

        return bReturn;
    }


    /**
     * Returns -1 when the device is missing, is not a web-service device or has no URL. It returns
     * 1 when the reply is not "OK" or any exception is thrown, and 0 only for an "OK" reply; retry
     * is passed on into the message context.
     */
    @Override
    protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {

        String study = prpArgs.getProperty("study");
        String file = prpArgs.getProperty("file");
        String senderAddr = prpArgs.getProperty("senderAddr");
        String sOPInstanceUID = prpArgs.getProperty("sOPInstanceUID");
        String seriesInstanceUID = prpArgs.getProperty("seriesInstanceUID");
        String senderDevice = prpArgs.getProperty("senderDevice");
        String hostid = prpArgs.getProperty("hostid");
        String duplicate = prpArgs.getProperty("duplicate");

        String messageId = prpArgs.getProperty("messageid");

        logger.debug("SendRegistration notification"
                + " study:" + study
                + " file: " + file
                + " hostid: " + hostid
                + " messageID: " + messageId
                + " SOPInstanceUID: " + sOPInstanceUID
                + " seriesInstanceUID: " + seriesInstanceUID);

        try {

            /* login */
            UserManagerFacade um = Connector.getInstance().get(UserManagerFacade.Caller);
            // The login happens first because the session it yields is needed for every QRResult
            // call below.
            Envelope envelope = LoginServiceToolbox.loginService(um, new WebServiceKeystoreParam(), null);
            Session session = um.sessionSignatureCheck(envelope);

            /* Get device and check that it is a Web Service device with an endpoint URL */
            SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);
            BaseDevice device = settings.getDevice(hostid);
            if (device == null) {
                logger.error("SendRegistration: Unrecognized device: " + hostid);
                return -1;
            }
            // Only a WebserviceDevice carries a URL, so any other device type is refused before
            // the cast below.
            if (!(device instanceof WebserviceDevice)) {
                logger.error("SendRegistration: Not a Web Service device: " + hostid);
                return -1;
            }
            String url = ((WebserviceDevice)device).getUrl();
            // An empty URL is treated the same as a missing one, since the port would have no
            // address to post to.
            if (url == null || "".equals(url)) {
                logger.error("SendRegistration: No Endpoint URL is configured for Web Service device '" + hostid + "'");
                return -1;
            }
            logger.error("SendRegistration: Endpoint URL for " + hostid + " is " + url);

            String qrQuery = null;
            qrQuery = "select distinct DEVICE from " + IMEnvBase.getEnv("DEVSERVTBL") + " "
                    + "where SERVICE='QR_P'";

            /* retrieve RES list for study */
            TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
            String[] requiredFields = new String[] {"SYUI"};
            TableParams tparams = tb.getTableParams();
            FieldManager fm = tb.getIMSQLFieldManager("Dcfields", "Dctypes", TableType.ARCHIVE.getTables());
            // The query returns SYUI and RSRC columns, filtered to exact matches of the study UID,
            // and a page size of 0 is set as the default.
            tparams.setDefaultFields(new String[]{"SYUI", "RSRC"});
            Properties filters = new Properties();
            filters.setProperty("SYUI", IMFilterStringPart.mkExactMatchingFilter(study, false));
            tparams.setDefaultFilters(filters);
            tparams.setDefaultPageSize(0);
            QRResult qrResult = new QRResult(fm, tparams, requiredFields, null, 0);
            qrResult.generateResult(session); // mandatory step to be able to browse in the result
            /* Collect the locations */
            RegistrationNotification.Locations locations = new RegistrationNotification.Locations();
            // After generateResult the cursor already sits on the first row, so that row is read
            // before next() is called. For three matching rows, this line adds one value and the
            // loop adds two more, because next() returns true twice.
            locations.getLocation().add(qrResult.getValue(session, "RSRC"));
            while (qrResult.next(session))
                locations.getLocation().add(qrResult.getValue(session, "RSRC"));

            /* Send register notification. First build message context */
            NotificationContextType msgContext = OutboundHelper.createContext(messageId, retry, prpArgs);
            RegistrationNotification request = new RegistrationNotification();
            request.setLocations(locations);
            request.setStudy(study);
            request.setFile(file);
            request.setSOPInstanceUID(sOPInstanceUID);
            request.setSeriesInstanceUID(seriesInstanceUID);
            request.setSenderAddress(senderAddr);
            request.setSenderDevice(senderDevice);
            request.setDuplicate(duplicate);
            request.setContext(msgContext);

            // This is a blocking web-service call, so any transport or fault error surfaces as an
            // exception that the catch below turns into 1.
            RegistrationNotificationResponse response = sendRegisterNotification(request, url);

            // handle response.
            String resCode = response.getResult();
            // Errors from the device are only logged as warnings; they do not change the exit
            // code, which depends on the result string alone.
            ErrorList errors = response.getErrors();
            if ((errors != null) && (errors.getErrorMessage() != null))
                for (String error : errors.getErrorMessage())
                    logger.warn("SendRegistration " + study + "/ to " + hostid + " [E]: " + error);

            // The comparison is exact and case-sensitive, so "ok" or a null result both give 1.
            return ("OK".equals(resCode)) ? 0 : 1;

        } catch (Exception ex) {
            // Any failure, from login, settings lookup, the table query or the remote call, ends
            // up here and returns 1.
            logger.catching(Level.ERROR, ex);
            return 1;
        }
    }

    /**
     * A new service and port are created on each call, and the standard JAX-WS endpoint-address
     * property redirects the port from its default address to the device URL.
     */
    RegistrationNotificationResponse sendRegisterNotification(RegistrationNotification request, String endpointURL) {
        OutboundService service = new OutboundService();
        OutboundPortType port = service.getOutboundPort();
        ((BindingProvider) port).getRequestContext().put("javax.xml.ws.service.endpoint.address", endpointURL);

        return port.registrationNotification(request);
    }


    @Override
    protected String getDisplayName(Properties args) {
        // This fixed text is shown for the task, whatever the arguments are.
        return "Sends Register object notification messages to the configured Web Service device(s)";
    }

    @Override
    protected List<String> getResources(Properties args)
    {
        // The reserved resource depends on the peer: with hostid "PACS1" it is
        // "System.NET.Devices:PACS1.HTTP", and with no hostid it is the whole "System.NET.Devices"
        // resource.
        ArrayList<String> resources=new ArrayList<String>();
        String device=getPeer(args);
        if (null==device) {
            resources.add("System.NET.Devices");
        } else {
            resources.add("System.NET.Devices:"+device+".HTTP");
        }

        return resources;
    }
}
