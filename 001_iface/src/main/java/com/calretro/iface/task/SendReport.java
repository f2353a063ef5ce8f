/*
 * Builds a ReportRequest from command-line properties and sends it over SOAP. parseArguments
 * stores the -s, -H, -r, -M and -E options; runCommand then logs in, resolves the device URL, and
 * loads the report and study records through the reportPartDcm entry layout. It fills report
 * identifiers, study identifiers, and one data record holding the report's columns, minus the
 * study ID columns, followed by the study's columns. Event options travel in the message context,
 * and the reply's warnings and errors are logged before the result code decides the return value.
 */
package com.calretro.iface.task;

import com.calretro.iface.epws.APIPortType;
import com.calretro.iface.epws.APIService;
import com.calretro.iface.impl.RecordImpl;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.PropertyType;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.iface.types.WarningList;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.settings.client.descriptors.devices.BaseDevice;
import com.calretro.pacs.services.settings.client.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.service.toolbox.DevicesToolbox;
import com.calretro.pacs.services.usermanager.client.descriptors.Envelope;
import com.calretro.pacs.services.usermanager.client.descriptors.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.layout.datasource.EntryLayoutFactory;
import imagemed.layout.datasource.LDSRecord;
import imagemed.layout.datasource.ReportPartDcmDataSource;
import imagemed.layout.datasource.SrLDSEntry;
import imagemed.layout.datasource.pointer.FieldPointer;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.ws.BindingProvider;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Task that sends one report, together with its study's data, to a configured web service device.
 */
public class SendReport extends IMNetScript {

	private static final Logger logger = LogManager.getLogger("com.calretro.epws");

	@Override
	protected String getPeer(Properties args) {
		// The peer is the -H host id, the same id runCommand looks up as the device.
		return args.getProperty("hostid");
	}

	@Override
	protected boolean parseArguments(String[] argv, Properties prpArgs) {
		if (argv == null)
			return false;
		boolean	bReturn = true;
		try {
			// -s, -H, -r, -M and -E each take an argument. Any other option, a GetOpt error or any
			// throwable fails the parse, and a repeated option keeps its last value.
			GetOpt go = new GetOpt(argv, "s:H:r:E:M:");
			String opt = null;
			while (null != (opt = go.getNextOption())) {
				if ("s".equals(opt))
					prpArgs.setProperty("study", go.getArgument());
				else if ("H".equals(opt))
					prpArgs.setProperty("hostid", go.getArgument());
				else if ("r".equals(opt))
					prpArgs.setProperty("report", go.getArgument());
				else if ("M".equals(opt)) {
					prpArgs.setProperty("messageid", go.getArgument());
				}
				else if ("E".equals(opt)) {
					final String eventInfo = go.getArgument();
					try {
						// '-E name:value' becomes EVENT_name=value. With no colon, substring(0,
						// -1) throws and the catch stores EVENT_<whole text>=true, so '-E Urgent'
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

	/**
	 * Returns -1 for an unusable device, 0 for an "OK" reply or a deleted report, and 1 otherwise. A
	 * missing study or report id leaves that record uninitialised instead of failing.
	 */
	@Override
	protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
		String study = prpArgs.getProperty("study");
		String report = prpArgs.getProperty("report");
		String hostid = prpArgs.getProperty("hostid");
		String messageId = prpArgs.getProperty("messageid");
		logger.debug("SendReport Study: " + study + "; Report: " + report + "; Host:" + hostid);
		try {
			// Create session
			UserManagerFacade um = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
			Envelope envelope = um.loginService("taskd");
			Session session = ((SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
			// Determine destination device
			BaseDevice device = new DevicesToolbox().getDevice(hostid);
			// A null device also fails instanceof, so an unknown host id takes this branch and
			// returns -1.
			if (!(device instanceof WebserviceDevice)) {
				logger.error("SendReport: Not a Web Service device: " + hostid);
				return -1;
			}
			String url = ((WebserviceDevice) device).getUrl();
			if (url == null || "".equals(url)) {
				logger.error("SendReport: No Endpoint URL is configured for Web Service device '" + hostid + "'");
				return -1;
			}
			// Read SR data
			ReportPartDcmDataSource dataSource = (ReportPartDcmDataSource) EntryLayoutFactory.getDefaultEntryLDS("reportPartDcm");
			SrLDSEntry entry = new SrLDSEntry(dataSource, session); 
			dataSource.setEntry(session, entry);
			LDSRecord reportRecord = entry.addRecord(dataSource.getMainTable(), null);
			// The study record is added as a child of the entry's root record, while the report
			// record is added with no parent.
			LDSRecord studyRecord = entry.addRecord("StudyEdit", entry.getRootRecord());
			if (study != null) {
				List<String> studyRowId = new LinkedList<String>();
				studyRowId.add(study);
				studyRecord.initFromExisting(studyRowId);
			}
			if (report != null) {
				List<String> reportRowId = new LinkedList<String>();
				reportRowId.add(report);
				reportRecord.initFromExisting(reportRowId);
			}
			if (reportRecord.isDeleted()) {
				logger.error("Report record is deleted for " + study + "/" + report);
				return 0;
			}
			// Prepare Web Service request object
			ReportRequest request = new ReportRequest();
			RecordImpl data = new RecordImpl();
			RecordImpl reportIdentifiers = new RecordImpl();
			RecordImpl studyIdentifiers = new RecordImpl();
			MessageContextType messageContext = new MessageContextType();
			messageContext.setMessageID(messageId);
			// Context: events
			Enumeration<?> e = prpArgs.propertyNames();
			while (e.hasMoreElements()) {
				String prpName = (String) e.nextElement();
				if (prpName.startsWith("EVENT_")) {
					PropertyType pt = new PropertyType();
					pt.setName(prpName.substring(6));
					pt.setValue(prpArgs.getProperty(prpName));
					messageContext.getProperty().add(pt);
				}
			}
			// Set all data to WS invocation parameter object
			request.setData(data);
			request.setContext(messageContext);
			request.setReportIdentifiers(reportIdentifiers);
			request.setStudyIdentifiers(studyIdentifiers);
			// exceptFields gathers the study's ID column ids whether or not they have a value, so
			// they can be taken out of the report's columns below.
			Set<String> exceptFields = new HashSet<String>();
			for (FieldPointer fp : reportRecord.m_IDfields) {
				String idValue = reportRecord.getCurrentValue(fp.m_sfieldID, null);
				if (idValue != null)
					reportIdentifiers.add(fp.m_sfieldID, idValue);
			}
			for (FieldPointer fp : studyRecord.m_IDfields) {
				String idValue = studyRecord.getCurrentValue(fp.m_sfieldID, null);
				exceptFields.add(fp.m_sfieldID);
				if (idValue != null)
					studyIdentifiers.add(fp.m_sfieldID, idValue);
			}
			// Removing the study ID columns from the report column set stops the report record
			// from contributing values for them; study columns are added afterwards from the study
			// record.
			Set<String> reportColids = reportRecord.getColidSet();
			reportColids.removeAll(exceptFields);
			for (String colid : reportColids) {
				String value = reportRecord.getCurrentValue(colid, null);
				logger.debug("SendReport Report-" + colid + ":='" + value + "'");
				if (value != null)
					data.add(colid, value);
			}
			// Study columns go into the same data record after the report columns, and null values
			// are skipped in both loops.
			for (String colid : studyRecord.getColidSet()) {
				String value = studyRecord.getCurrentValue(colid, null);
				logger.debug("SendReport Report-" + colid + ":='" + value + "'");
				if (value != null)
					data.add(colid, value);
			}
			ReportResponse response = sendReportRequest(request, url);
			String resCode = response.getResult();
			WarningList warnings = response.getWarnings();
			if (warnings != null && warnings.getWarningMessage() != null) {
				for (String warning : warnings.getWarningMessage()) {
					logger.warn("SendReport " + study + "/" + report + " to " + hostid + " [W]: " + warning);
				}
			}
			ErrorList errors = response.getErrors();
			if (errors != null && errors.getErrorMessage() != null) {
				for (String error : errors.getErrorMessage()) {
					logger.warn("SendReport " + study + "/" + report + " to " + hostid + " [E]: " + error);
				}
			}
			return "OK".equals(resCode) ? 0 : 1;
		}
		catch(Exception ex) {
			logger.catching(Level.ERROR, ex);
			return 1;
		}
	}
	
	/**
	 * Each call builds a new service proxy and points it at the device URL through the standard
	 * JAX-WS endpoint property, overriding the address in the WSDL.
	 */
	ReportResponse sendReportRequest(ReportRequest request, String endpointUrl) {
		APIService service = new APIService();
		APIPortType port = service.getAPISoapPort();
		((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointUrl);
		return port.report(request);
	}
}
