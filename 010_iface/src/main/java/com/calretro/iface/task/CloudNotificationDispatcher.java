/*
 * Runs as a task script that fetches a notification payload from the cloud query service and
 * forwards it as a SOAP notification to a web-service device. parseArguments fills hostid, type
 * and filename from the -h, -t and -f options, and runCommand reads them back. runCommand resolves
 * hostid to a WebserviceDevice and its endpoint URL. sendNotification then pulls the Base64
 * payload over HTTP, unmarshals it into the request class picked by type and sends it through the
 * outbound port. The result of the response sets the status code, and getRetrySec sets the wait
 * between retries.
 */
package com.calretro.iface.task;

import com.calretro.iface.epoutbound.OutboundPortType;
import com.calretro.iface.epoutbound.OutboundService;
import com.calretro.iface.types.AllReportsNotification;
import com.calretro.iface.types.AllReportsNotificationResponse;
import com.calretro.iface.types.DeleteNotification;
import com.calretro.iface.types.DeleteNotificationResponse;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationResponseType;
import com.calretro.iface.types.OrderNotification;
import com.calretro.iface.types.OrderNotificationResponse;
import com.calretro.iface.types.ReportNotification;
import com.calretro.iface.types.ReportNotificationResponse;
import com.calretro.pacs.common.CloudConnectionUtils;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.gcp.GcpDeviceUtils;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;

import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;
import imagemed.util.IMProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.ws.BindingProvider;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CloudNotificationDispatcher extends IMNetScript {

    /**
     * Log4j instance to use for reporting events.
     */
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.order");

    @Override
    protected String getPeer(Properties args) {
        // Returns the -h value, the same id runCommand uses to look up the device.
        return args.getProperty("hostid");
    }

    @Override
    protected boolean parseArguments(String[] argv, Properties prpArgs) {

        // A null argument array fails parsing at once, before GetOpt is built.
        if (argv == null) {
            return false;
        }

        boolean bReturn = true;

        try {
            // Each of h, t and f takes an argument; for example "-h DEV1 -t ORDER -f abc" sets
            // hostid, type and filename. No option is required here, so an omitted one simply
            // stays unset in prpArgs.
            GetOpt go = new GetOpt(argv, "h:t:f:");
            String opt = null;
            while (null != (opt = go.getNextOption())) {
                if ("h".equals(opt)) {
                    prpArgs.setProperty("hostid", go.getArgument());
                } else if ("t".equals(opt)) {
                    prpArgs.setProperty("type", go.getArgument());
                } else if ("f".equals(opt)) {
                    prpArgs.setProperty("filename", go.getArgument());
                } else {
                    // An unknown option marks the parse as failed, but the loop keeps reading the
                    // rest.
                    bReturn = false;
                }
            }
            // GetOpt reports its own errors through getError, which is checked after the loop.
            if (0 != go.getError()) {
                bReturn = false;
            }
        } catch (Throwable th) {
            // Any throwable from GetOpt counts as a failed parse rather than being propagated.
            bReturn = false;
        }

        return bReturn;

    }

    @Override
    protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
        String hostid = prpArgs.getProperty("hostid");
        String type = prpArgs.getProperty("type");
        String fileName = prpArgs.getProperty("filename");

        try {
            // Device lookup goes through the settings service obtained from the connector, keyed
            // by hostid.
            SettingsFacade settings = (SettingsFacade) Connector.getInstance().get(SettingsFacade.Caller);
            BaseDevice device = settings.getDevice(hostid);
            // Configuration problems (unknown device, wrong device kind, empty URL) return -1,
            // distinct from the 1 used for a failed or unanswered send.
            if (device == null) {
                logger.error("CloudNotificationDispatcher: Unrecognized device: " + hostid);
                return -1;
            }

            if (!(device instanceof WebserviceDevice)) {
                logger.error("CloudNotificationDispatcher: Not a Web Service device: " + hostid);
                return -1;
            }

            String url = ((WebserviceDevice) device).getUrl();
            if (url == null || "".equals(url)) {
                logger.error("CloudNotificationDispatcher: No Endpoint URL is configured for Web Service device '" + hostid + "'");
                return -1;
            }

            logger.info("CloudNotificationDispatcher: Endpoint URL for " + hostid + " is " + url);

            // A null response covers an unavailable payload, an unknown type, a failed unmarshal
            // or an empty SOAP reply; all of these give 1.
            NotificationResponseType response = sendNotification(fileName, type, url);
            if (null == response) {
                return 1;
            }
            String resCode = response.getResult();
            logger.info("notification send failed for '" + resCode + "'");

            ErrorList errors = response.getErrors();
            // Error messages are logged one per line; a null list or a null message collection is
            // skipped.
            if (null != errors && null != errors.getErrorMessage()) {
                for (String error : errors.getErrorMessage()) {
                    logger.warn("notification send failed for  " + fileName + " to " + hostid + " [E]: " + error);
                }
            }
            // Only a result of exactly OK gives 0; any other result, null included, gives 1.
            return "OK".equals(resCode) ? 0 : 1;

        } catch (Exception ex) {
            logger.catching(Level.ERROR, ex);
        }

        // Exceptions are logged and reported as 1, the same value as a failed send.
        return 1;
    }

    @Override
    public int getRetrySec(int retry) {

        int retrySec = 0;

        // Retry delays step up in bands: retries 0 to 4 wait 4 seconds, 5 to 9 wait 8, 10 to 14
        // wait 120, and from 15 the base class decides; for example, retry 7 gives 8.
        if (retry < 5) {
            retrySec = 4;
        } else if (retry < 10) {
            retrySec = 8;
        } else if (retry < 15) {
            retrySec = 120;
        } else {
            retrySec = super.getRetrySec(retry);
        }

        return retrySec;
    }

    @Override
    protected String getDisplayName(Properties args) {
        return "Sending notifications from cloud PACS via router";
    }

    private NotificationResponseType sendNotification(String fileName, String type, String url) {

        // The payload is fetched before the type is checked, so an unknown type still costs one
        // HTTP call.
        String notificationPyload = getNotificationRequest(fileName);

        if (null == notificationPyload) {
            return null;
        }

        NotificationResponseType response = null;

        // Each case pairs a type string with its request and response classes; these must match
        // the cases in sendNotificationRequest, whose casts depend on them.
        switch (type) {
            case "ORDER" -> {
                // convertXmlToDto returns null when unmarshalling fails, and then nothing is sent.
                OrderNotification orderNotificationrequest = convertXmlToDto(notificationPyload, OrderNotification.class);
                if (null == orderNotificationrequest) {
                    return null;
                }
                response = sendNotificationRequest(orderNotificationrequest, url, type, OrderNotificationResponse.class);
            }
            case "REPORT" -> {
                ReportNotification reportNotificationrequest = convertXmlToDto(notificationPyload, ReportNotification.class);
                response = sendNotificationRequest(reportNotificationrequest, url, type, ReportNotificationResponse.class);
            }
            case "ALL_REPORT" -> {
                AllReportsNotification allReportNotificationrequest = convertXmlToDto(notificationPyload, AllReportsNotification.class);
                response = sendNotificationRequest(allReportNotificationrequest, url, type, AllReportsNotificationResponse.class);
            }
            case "DELETE" -> {
                DeleteNotification deleteNotificationrequest = convertXmlToDto(notificationPyload, DeleteNotification.class);
                response = sendNotificationRequest(deleteNotificationrequest, url, type, DeleteNotificationResponse.class);
            }
            // An unrecognised type sends nothing and returns null, which runCommand reports as 1.
            default -> {
                return null;
            }
        }

        return response;
    }

    /**
     * Returns the body of the payload endpoint, or null on any failure, such as a token error, an
     * I/O error or an HTTP error status, for which getInputStream throws.
     */
    private String getNotificationRequest(String fileName) {
        try {
            String apiUrl = getNotificationPayloadApiUrl(fileName);
            // An identity token is requested for the exact payload URL and sent as a Bearer
            // header.
            String token = GcpDeviceUtils.getIdToken(apiUrl);
            URL url = URI.create(apiUrl).toURL();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setDoOutput(true);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line terminators, so lines are joined with nothing between them;
                // the basic Base64 decoder used later rejects line breaks, so this join is what
                // lets a wrapped payload decode.
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            }
        } catch (Exception e) {
            logger.error("Error getting notification from cloud : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the payload URL from QueryServiceURL in the cloud connection properties: base B gives
     * B/notification/payload-content/F for file F, and base B/ gives the same without a doubled
     * slash.
     */
    private String getNotificationPayloadApiUrl(String fileName) throws SQLException {
        IMProperties cloudConnectionPrp = CloudConnectionUtils.loadCloudConnectionProperties();
        String baseUrl = cloudConnectionPrp.getProperty("QueryServiceURL");
        StringBuilder urlBuilder = new StringBuilder();

        // Handle base URL ending with or without "/"
        urlBuilder.append(baseUrl);
        if (!baseUrl.endsWith("/")) {
            urlBuilder.append("/");
        }

        urlBuilder.append("notification/payload-content/").append(fileName);
        return urlBuilder.toString();
    }

    /**
     * Decodes the Base64 text as UTF-8 XML and unmarshals it as clazz through a JAXB context made
     * for that one class. JAXB and stream errors are logged and give null, but invalid Base64
     * makes decode throw IllegalArgumentException, which is not caught here and reaches the catch
     * in runCommand, giving 1.
     */
    private <T> T convertXmlToDto(String base64Xml, Class<T> clazz) {
        try {
            String xml = new String(Base64.getDecoder().decode(base64Xml), StandardCharsets.UTF_8);
            JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            StringReader reader = new StringReader(xml);
            // Parse without DTDs or external entities
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(reader);
            return (T) unmarshaller.unmarshal(xmlReader);
        } catch (JAXBException | XMLStreamException e) {
            logger.error("Error converting XML to " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds a new service and port on each call and overrides the endpoint address, so the
     * request goes to the device URL rather than the address in the WSDL.
     */
    private  <T, R> R sendNotificationRequest(T request, String endpointUrl, String type, Class<R> responseType) {
        OutboundService service = new OutboundService();
        OutboundPortType port = service.getOutboundPort();
        logger.debug("WSDL location: " + service.getWSDLDocumentLocation());
        ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointUrl);
        Object response;
        // request must be of the class matching type, or the cast throws ClassCastException, which
        // runCommand catches as a failure.
        switch (type) {
            case "ORDER" -> response = port.orderNotification((OrderNotification) request);
            case "REPORT" -> response = port.reportNotification((ReportNotification) request);
            case "ALL_REPORT" -> response = port.allReportsNotification((AllReportsNotification) request);
            case "DELETE" -> response = port.deleteNotification((DeleteNotification) request);
            default -> {
                return null;
            }
        }
        if (response == null) {
            return null;
        }
        // A null reply is returned as null without a cast; otherwise responseType must match what
        // the operation returned, or the cast throws.
        return responseType.cast(response);
    }

}
