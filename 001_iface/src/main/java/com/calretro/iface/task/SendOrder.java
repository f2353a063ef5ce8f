/*
 * Task script that sends one study's order data to a configured web-service device over SOAP.
 * parseArguments turns command-line options into properties, and runCommand reads them back. It
 * logs in as a service, resolves the host id to a device and endpoint URL, and loads the study
 * record. It then builds an OrderRequest holding the study's identifiers, its non-null column
 * values, and a context with the message id, event properties and retry count. The reply's result
 * picks the return code, while its warnings and errors are only logged.
 */
package com.calretro.iface.task;

import com.calretro.iface.epws.APIPortType;
import com.calretro.iface.epws.APIService;
import com.calretro.iface.impl.RecordImpl;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.PropertyType;
import com.calretro.iface.types.WarningList;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.settings.client.descriptors.devices.BaseDevice;
import com.calretro.pacs.services.settings.client.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.service.toolbox.DevicesToolbox;
import com.calretro.pacs.services.usermanager.client.descriptors.Envelope;
import com.calretro.pacs.services.usermanager.client.descriptors.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.layout.datasource.DcmLDSEntry;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.SingleStudyDataSource;
import imagemed.layout.datasource.pointer.FieldPointer;
import imagemed.taskd.Collapsible;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.taskd.TaskDuplicate;
import imagemed.util.GetOpt;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.xml.ws.BindingProvider;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SendOrder extends IMNetScript implements Collapsible {

	private static final Logger logger = LogManager.getLogger("com.calretro.epws");

	@Override
	protected String getPeer(Properties args) {
		// The peer is the -H host id, the same id runCommand resolves to a device.
		return args.getProperty("hostid");
	}

	@Override
	protected boolean parseArguments(String[] argv, Properties prpArgs) {
		if (argv == null)
			return false;
		boolean	bReturn = true;
		try {
			// Each of -s, -H, -E and -M takes an argument. Any other option, a GetOpt error or any
			// throwable makes the parse fail, and a repeated option keeps its last value.
			GetOpt go = new GetOpt(argv, "s:H:E:M:");
			String opt = null;
			while (null != (opt = go.getNextOption())) {
				if ("s".equals(opt))
					prpArgs.setProperty("study", go.getArgument());
				else if ("H".equals(opt))
					prpArgs.setProperty("hostid", go.getArgument());
				else if ("M".equals(opt)) {
					prpArgs.setProperty("messageid", go.getArgument());
				}
				else if ("E".equals(opt)) {
					final String eventInfo = go.getArgument();
					try {
						// '-E name:value' stores EVENT_name=value, so '-E Signed:yes' gives
						// EVENT_Signed=yes. Without a colon, indexOf returns -1 and substring
						// throws; the catch then stores the whole text as the name, so '-E Urgent'
						// gives EVENT_Urgent=true.
						int pos = eventInfo.indexOf(':');
						prpArgs.setProperty("EVENT_" + eventInfo.substring(0, pos), eventInfo.substring(pos + 1));
					}
					catch(Throwable th) {
						prpArgs.setProperty("EVENT_" + eventInfo, "true");
					}
				}
				else
					bReturn = false;
			}
			if (0 != go.getError())
				bReturn = false;
		}
		catch(Throwable th) {
			bReturn = false;
		}
		return bReturn;
	}

	@Override
	protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
		// Return codes are -1 for a missing study, an unknown or non-web-service device, or an
		// empty URL; 0 for an 'OK' reply or a deleted study; and 1 for any other result or any
		// exception.
		String study = prpArgs.getProperty("study");
		String hostid = prpArgs.getProperty("hostid");
		String messageId = prpArgs.getProperty("messageid");
		logger.debug("SendOrder Study: " + study + "; Host:" + hostid);
		if (study == null) {
			logger.error("SendOrder: Study Instance UID is null");
			return -1;
		}
		try {
			// Create session
			UserManagerFacade um = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
			Envelope envelope = um.loginService("taskd");
			Session session = ((SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
			// Determine destination device
			DevicesToolbox devicesToolbox = new DevicesToolbox();
			BaseDevice device = devicesToolbox.getDevice(hostid);
			if (device == null) {
				logger.error("SendOrder: Unrecognized device: " + hostid);
				return -1;
			}
			if (!(device instanceof WebserviceDevice)) {
				logger.error("SendOrder: Not a Web Service device: " + hostid);
				return -1;
			}
			String url = ((WebserviceDevice) device).getUrl();
			if (url == null || "".equals(url)) {
				logger.error("SendOrder: No Endpoint URL is configured for Web Service device '" + hostid + "'");
				return -1;
			}
			logger.error("SendOrder: Endpoint URL for " + hostid + " is " + url);
			// Read STY data
			SingleStudyDataSource dataSource = new SingleStudyDataSource("pacsStudyEdit.Order");
			DcmLDSEntry ldsEntry = new DcmLDSEntry(dataSource, session);
			LDSRecord studyRecord = ldsEntry.addRecord(dataSource.getMainTable(), null);
			List<String> studyRowId = new LinkedList<String>();
			studyRowId.add(study);
			studyRecord.initFromExisting(studyRowId);
			// A deleted study returns 0, the same code as a successful send, and nothing is sent
			// for it.
			if (studyRecord.isDeleted()) {
				logger.error("SendOrder: Study record is deleted for " + study);
				return 0;
			}
			// Prepare Web Service request object
			OrderRequest request = new OrderRequest();
			RecordImpl data = new RecordImpl();
			RecordImpl studyIdentifiers = new RecordImpl();
			MessageContextType messageContext = new MessageContextType();
			messageContext.setMessageID(messageId);
			// Context: events and retry number
			Enumeration<?> e = prpArgs.propertyNames();
			while (e.hasMoreElements()) {
				String prpName = (String) e.nextElement();
				// Each EVENT_ property from parseArguments becomes a context property with the
				// six-character prefix removed, so EVENT_Signed is sent as Signed.
				if (prpName.startsWith("EVENT_")) {
					PropertyType pt = new PropertyType();
					pt.setName(prpName.substring(6));
					pt.setValue(prpArgs.getProperty(prpName));
					messageContext.getProperty().add(pt);
				}
			}
			// The retry number given to runCommand is sent as the text property RetryCount; for
			// example, retry 3 is sent as '3'.
			PropertyType ptRetry = new PropertyType();
			ptRetry.setName("RetryCount");
			ptRetry.setValue("" + retry);
			messageContext.getProperty().add(ptRetry);
			// Set all data to WS invocation parameter object
			request.setOrderData(data);
			request.setContext(messageContext);
			request.setOrderIdentifiers(studyIdentifiers);
			// Only ID fields with a non-null current value are sent as identifiers, and null
			// column values are likewise left out of data below.
			for (FieldPointer fp : studyRecord.m_IDfields) {
				String idValue = studyRecord.getCurrentValue(fp.m_sfieldID, null);
				if (idValue != null) 
					studyIdentifiers.add(fp.m_sfieldID, idValue);
			}
			for (String colid : studyRecord.getColidSet()) {
				String value = studyRecord.getCurrentValue(colid, null);
				logger.debug("SendOrder Order-" + colid + ":='" + value + "'");
				if (value != null)
					data.add(colid, value);
			}
			OrderResponse response = sendOrderRequest(request, url);
			String resCode = response.getResult();
			logger.debug("passed sendOrderRequest");
			WarningList warnings = response.getWarnings();
			if (warnings != null && warnings.getWarningMessage() != null) {
				for (String warning : warnings.getWarningMessage()) {
					logger.warn("SendOrder " + study + " to " + hostid + " [W]: " + warning);
				}
			}
			ErrorList errors = response.getErrors();
			if (errors != null && errors.getErrorMessage() != null) {
				for (String error : errors.getErrorMessage()) {
					logger.warn("SendOrder " + study + " to " + hostid + " [E]: " + error);
				}
			}
			// Any result other than 'OK', null included, returns 1; the reply's warnings and
			// errors only affect the log.
			return "OK".equals(resCode) ? 0 : 1;
		}
		catch(Exception ex) {
			logger.catching(Level.ERROR, ex);
			return 1;
		}
	}
	
	/**
	 * A new service proxy is built for each call, and its endpoint address is overridden with the
	 * device URL through the standard JAX-WS property. The request therefore goes to that device
	 * rather than to the address in the WSDL.
	 */
	OrderResponse sendOrderRequest(OrderRequest request, String endpointUrl) {
		APIService service = new APIService();
		APIPortType port = service.getAPISoapPort();
		logger.debug("WSDL location: " + service.getWSDLDocumentLocation());
		((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointUrl);
		return port.order(request);
	}

	@Override
	public int	getRetrySec(int retry) {
		int retrySec = 0;
		if (retry < 5)
			retrySec = 4;
		else
		if (retry < 10)
			retrySec = 8;
		else
		if (retry < 15)
			retrySec = 120;
		else
			retrySec = super.getRetrySec(retry);
		logger.debug("SendOrder retry second #" + retry + ": " + retrySec);
		return retrySec;
	}
	
	/**
	 * Tasks for the same study and host share the key 'sendorder_<study>_<hostid>', and a missing
	 * value appears as 'null' in it.
	 */
	public TaskDuplicate getDuplicateID(Properties args) {
		String study = args.getProperty("study");
		String hostid = args.getProperty("hostid");
		return new TaskDuplicate("sendorder_" + study + "_" + hostid, 0);
	}
}
