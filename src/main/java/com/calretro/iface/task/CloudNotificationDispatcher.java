/*
 * Runs as a retried task that fetches a stored notification payload from the cloud query service
 * and forwards it as a SOAP call to the endpoint URL of a configured web service device.
 * parseArguments stores the host id, notification type, file name and event type in the properties
 * that runCommand later reads. runCommand resolves the device and its URL, then sendNotification
 * downloads the base64 XML payload over HTTP with a bearer token, unmarshals it into the JAXB
 * request class for the type and calls the matching port operation. runCommand returns 0 when
 * finished, 1 to ask for a retry and -1 when the device or its URL is missing or wrong, and
 * getRetrySec shortens the waits before early retries.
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
import com.calretro.pacs.services.eventdispatcher.client.descriptors.EventType;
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

	private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.order");
	/**
	 * Checked only for study events: once retry exceeds 20, runCommand returns 0, so the task ends
	 * without sending anything.
	 */
	private static final int MAX_RETRY = 20;

	@Override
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
			// Each of -h, -t, -f and -e takes an argument. An unknown option only clears the
			// result, and the loop keeps going, so later options are still recorded.
			GetOpt go = new GetOpt(argv, "h:t:f:e:");
			String opt = null;
			while (null != (opt = go.getNextOption())) {
				if ("h".equals(opt)) {
					prpArgs.setProperty("hostid", go.getArgument());
				} else if ("t".equals(opt)) {
					prpArgs.setProperty("type", go.getArgument());
				} else if ("f".equals(opt)) {
					prpArgs.setProperty("filename", go.getArgument());
				} else if ("e".equals(opt)) {
					prpArgs.setProperty("eventType", go.getArgument());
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

	@Override
	protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
		String hostid = prpArgs.getProperty("hostid");
		String type = prpArgs.getProperty("type");
		String fileName = prpArgs.getProperty("filename");

		try {
			// Get Web Service device and endpoint URL
			SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);
			BaseDevice device = settings.getDevice(hostid);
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

			String eventType = prpArgs.getProperty("eventType");

			logger.info("CloudNotificationDispatcher: Endpoint URL for " + hostid + " is " + url);
			// The match ignores case, and a null eventType matches none of the three, so that case
			// goes to the generic branch.
			boolean isStudyEvent = EventType.STUDY_CORRECTED.name().equalsIgnoreCase(eventType) ||
					EventType.STUDY_ACQUISITION.name().equalsIgnoreCase(eventType) ||
					EventType.STUDY_UPDATE.name().equalsIgnoreCase(eventType);

			if (isStudyEvent) {
				if (retry > MAX_RETRY) {
					logger.error("CloudNotificationDispatcher: Max retry (" + MAX_RETRY + ") exceeded for " + fileName);
					return 0;
				}

				return sendOrderNotification(fileName, type, url, retry);

			} else {
				// A null response covers several cases: an unfetchable payload, an unknown type,
				// or a port that returned nothing. Each of them is answered with 1, so the task is
				// retried.
				NotificationResponseType response = sendNotification(fileName, type, url, retry);

				if (null == response) {
					return 1;
				}

				String resCode = response.getResult();
				logger.info("notification send failed for '" + resCode + "'");
				ErrorList errors = response.getErrors();
				if (errors != null && errors.getErrorMessage() != null) {
					for (String error : errors.getErrorMessage()) {
						logger.warn("notification send failed for  " + fileName + " to " + hostid + " [E]: " + error);
					}
				}
				return "OK".equals(resCode) ? 0 : 1; // 0 = success, 1 = failed, retry
			}
			
		} catch (Exception ex) {
			// Exceptions from the settings lookup, unmarshalling or the SOAP call all end here and
			// lead to a retry.
			logger.catching(Level.ERROR, ex);
			return 1; // 1 = failed, retry
		}
	}

	//Request to execute the next retry sooner
	@Override
	public int getRetrySec(int retry) {
		// Retries 0 to 4 wait 4 seconds, 5 to 9 wait 8 and 10 to 14 wait 120. From 15 on, the base
		// class decides; retry 7, for example, waits 8 seconds.
		int retrySec = 0;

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

	private NotificationResponseType sendNotification(String fileName, String type, String url, int retry) {
		// The payload is base64 text of an XML document, which convertXmlToDto decodes.
		final String notificationPyload = getNotificationRequest(fileName);

		if (null == notificationPyload) {
			return null;
		}

		NotificationResponseType response = null;

		// The type strings are compared case-sensitively, and any other value returns null, which
		// runCommand treats as a failure.
		switch (type) {
			case "ORDER":
				final OrderNotification orderNotificationrequest = convertXmlToDto(notificationPyload, OrderNotification.class);
				// Only ORDER requests carry the current retry count in their context. On a parse
				// error convertXmlToDto returns null, so this call throws and runCommand's catch
				// returns 1.
				orderNotificationrequest.getContext().setRetryCount(retry);
				response = sendNotificationRequest(orderNotificationrequest, url, type, OrderNotificationResponse.class);
				break;
			case "REPORT":
				final ReportNotification reportNotificationrequest = convertXmlToDto(notificationPyload, ReportNotification.class);
				response = sendNotificationRequest(reportNotificationrequest, url, type, ReportNotificationResponse.class);
				break;
			case "ALL_REPORT":
				final AllReportsNotification allReportNotificationrequest = convertXmlToDto(notificationPyload, AllReportsNotification.class);
				response = sendNotificationRequest(allReportNotificationrequest, url, type, AllReportsNotificationResponse.class);
				break;
			case "DELETE":
				final DeleteNotification deleteNotificationrequest = convertXmlToDto(notificationPyload, DeleteNotification.class);
				response = sendNotificationRequest(deleteNotificationrequest, url, type, DeleteNotificationResponse.class);
				break;
			default:
				return null;
		}

		return response;
	}

	private String getNotificationRequest(String fileName) {

		String token;
		try {
			final String apiUrl = getNotificationPayloadApiUrl(fileName);
			// The token comes from GcpDeviceUtils for this URL and is sent as the bearer
			// credential.
			token = GcpDeviceUtils.getIdToken(apiUrl);

			final URL url = URI.create(apiUrl).toURL();
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Authorization", "Bearer " + token);

			connection.setDoOutput(true);

			// Lines are joined without their line breaks. The basic Base64 decoder used later
			// rejects line separators, so dropping them keeps the payload decodable.
			try (final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				final StringBuilder response = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					response.append(line);
				}
				return response.toString();
			}
		} catch (Exception e) {
			logger.error("Error getting notification from cloud : " + e.getMessage());
			return null;
		}
	}

	private String getNotificationPayloadApiUrl(String fileName) throws SQLException {

		// Get the query service base URL
		IMProperties cloudConnectionPrp = CloudConnectionUtils.loadCloudConnectionProperties();
		// If QueryServiceURL is absent, endsWith below throws. getNotificationRequest catches that
		// and returns null.
		String baseUrl = cloudConnectionPrp.getProperty("QueryServiceURL");

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl);
		// A slash is added only when missing, so a base of "q/api" and file "n1" give
		// "q/api/notification/payload-content/n1", and "q/api/" gives the same result. The file
		// name is appended without encoding.
		if (!baseUrl.endsWith("/")) {
			urlBuilder.append("/");
		}

		// Append the endpoint path
		urlBuilder.append("notification/payload-content/");

		// Append the file name
		urlBuilder.append(fileName);

		return urlBuilder.toString();
	}

	@SuppressWarnings("unchecked")
    private <T> T convertXmlToDto(String base64Xml, Class<T> clazz) {
        try {
            // Invalid base64 throws IllegalArgumentException, which is not caught here and reaches
            // runCommand's catch.
            final String xml = new String(Base64.getDecoder().decode(base64Xml), StandardCharsets.UTF_8);
            // A new JAXB context is built for each call, bound to the requested class.
            final JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
            final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            final StringReader reader = new StringReader(xml);
            // Parse without DTDs or external entities
            final XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            final XMLStreamReader streamReader = inputFactory.createXMLStreamReader(reader);
            return (T) unmarshaller.unmarshal(streamReader);
        } catch (JAXBException | XMLStreamException e) {
            logger.error("Error converting XML to " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T, R> R sendNotificationRequest(T request, String endpointUrl, String type, Class<R> responseType) {
        // A fresh service and port are created on every send.
        final OutboundService service = new OutboundService();
        final OutboundPortType port = service.getOutboundPort();

		logger.debug("WSDL location: " + service.getWSDLDocumentLocation());

        // Cast port to BindingProvider to access request context
        final BindingProvider bindingProvider = (BindingProvider) port;
        // Overriding the endpoint address lets one generated stub reach whichever device URL
        // runCommand resolved.
        bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointUrl);

        Object response;

        // The request's runtime class must match the type, because each case casts it.
        // sendNotification builds matching pairs.
        switch (type) {
            case "ORDER":
                response = port.orderNotification((OrderNotification) request);
                break;
            case "REPORT":
                response = port.reportNotification((ReportNotification) request);
                break;
            case "ALL_REPORT":
                response = port.allReportsNotification((AllReportsNotification) request);
                break;
            case "DELETE":
                response = port.deleteNotification((DeleteNotification) request);
                break;
            default:
                return null;
        }

        if (response == null) {
            return null;
        }

        // The cast is checked at runtime, so a response of another class throws
        // ClassCastException.
        return (R) responseType.cast(response);
    }

	/**
	 * Works like runCommand's generic branch but logs no errors: null or a non-OK result gives 1,
	 * and "OK" gives 0. It forwards whatever type was passed in, not only ORDER.
	 */
	private int sendOrderNotification(String fileName, String type, String url, int retry) {
		NotificationResponseType response =sendNotification(fileName, type, url, retry);

		if (response == null) {
			return 1;
		}

		return "OK".equals(response.getResult()) ? 0 : 1;
	}
}
