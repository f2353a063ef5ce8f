/*
 * Base for web service operations that identify the calling client, log in and look up studies,
 * collecting problems as messages instead of throwing. Construction reads the caller's remote
 * address from the servlet request and matches it to exactly one configured web-service device,
 * which fills m_clientIP and m_device or records an error. createSession stores a service session
 * in m_session. findStudy uses that session to read the rows of an exact-match study query, and
 * m_session stays null until createSession succeeds.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.RecordType;
import com.calretro.iface.types.WarningList;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.settings.client.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.service.toolbox.DevicesToolbox;
import com.calretro.pacs.services.usermanager.client.descriptors.Envelope;
import com.calretro.pacs.services.usermanager.client.descriptors.Session;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;
import com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;

import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.Logger;

abstract class WSOperation {

	/**
	 * Request context that determineDevice reads the caller's HTTP request and remote address
	 * from.
	 */
	WebServiceContext m_wsContext;
	Session m_session;
	String m_clientIP;
	WebserviceDevice m_device;
	/**
	 * Errors and warnings are collected here rather than thrown; hasError and hasWarning report
	 * whether either list holds any entry.
	 */
	ErrorList m_errorMessages;
	WarningList m_warningMessages;
	
	/**
	 * Device lookup runs during construction, so m_clientIP and m_device are set, or an error is
	 * recorded, before any other method runs. The boolean result is discarded, so a failure shows
	 * only through hasError.
	 */
	WSOperation(WebServiceContext context) {
		m_wsContext = context;
		m_errorMessages = new ErrorList();
		m_warningMessages = new WarningList();
		m_session = null;
		m_device = null;
		m_clientIP = null;
		determineDevice();
	}
	
	void addErrorMessage(String message) {
		m_errorMessages.getErrorMessage().add(message);
	}
	
	boolean hasError() {
		return !m_errorMessages.getErrorMessage().isEmpty();
	}
	
	void addWarningMessage(String message) {
		m_warningMessages.getWarningMessage().add(message);
	}
	
	boolean hasWarning() {
		return !m_warningMessages.getWarningMessage().isEmpty();
	}

	/**
	 * Exactly one configured web-service device must match the client address. None gives an
	 * 'Unrecognized' error, two or more give 'Ambiguous', and a single null entry gives
	 * 'Misconfigured'; in each of these cases m_device stays null.
	 */
	boolean determineDevice() {
		MessageContext msgContext = m_wsContext.getMessageContext();
		HttpServletRequest req = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
		m_clientIP = req.getRemoteAddr();
		DevicesToolbox devicesToolbox = new DevicesToolbox();
		List<WebserviceDevice> wsDevices = devicesToolbox.getWebserviceDevicesByHost(m_clientIP);
		if (wsDevices == null || wsDevices.isEmpty()) {
			addErrorMessage("Unrecognized Web Service client: " + m_clientIP);
			return false;
		}
		if (wsDevices.size() != 1) {
			addErrorMessage("Ambiguous Web Service client: " + m_clientIP);
			return false;
		}
		WebserviceDevice wsDev = wsDevices.get(0);
		if (wsDev == null) {
			addErrorMessage("Misconfigured Web Service client: " + m_clientIP);
			return false;
		}
		m_device = wsDev;
		return true;
	}	
	
	/**
	 * Logs in under the service name "taskd" and validates the envelope to obtain m_session. Only
	 * SessionException is turned into an error message; any other exception propagates to the
	 * caller.
	 */
	boolean createSession() {
		try {
			UserManagerFacade um = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
			Envelope envelope = um.loginService("taskd");
			m_session = ((SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
			return true;
		}
		catch(SessionException e) {
			addErrorMessage("Session could not be created");
			return false;
		}
	}

	String findStudy(RecordType identifiers) throws WSException {
		if (identifiers == null)
			throw new WSException("Study identifiers were expected");
		List<FieldIDValuePairType> idFields = identifiers.getField();
		if (idFields == null || idFields.isEmpty())
			throw new WSException("The request does not contain study identifiers");
		TableBrokerFacade tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
		IMFieldManager fm = tb.getIMFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("STUDYTBL"));
		TableDescriptor tdesc = tb.getTableDescriptor();
		TableParams tparams = tb.getTableParams();
		// Only the SYUI column is requested, and the method's result is that column's value from
		// the single matching row.
		tparams.setDefaultFields(new String[]{"SYUI"});
		// The two fixed filters are set first, so a request identifier with the same column id
		// replaces them, because Properties keeps one value per key. In the same way, a repeated
		// identifier column keeps only its last value.
		Properties filters = new Properties();
		filters.setProperty("FLDR", "\"\"");
		filters.setProperty("STDE", "no");
		for (FieldIDValuePairType fv : idFields) {
			String colid = fv.getColid();
			String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
			filters.setProperty(colid, pattern);
		}
		tparams.setFilters(filters);
		tparams.setDefaultSort(new String[]{"a_SYUI"});
		tparams.setDefaultPageSize(-1);
		tdesc.setTableParams(tparams);
		tdesc.setFieldManager(fm);
		SQLResult result = tb.getSQLResult(tdesc);
		String study = null;
		// Returns null when no row matches and the one SYUI when exactly one row matches; a second
		// row throws instead of picking one of them.
		while (result.next(m_session)) {
			if (study != null)
				throw new WSException("Ambiguous study identifiers; multiple matching studies were found");
			study = result.getValue(m_session, "SYUI");
		}
		return study;
	}
	
	/**
	 * recordType must not be null; a null field list logs a single '[NULL]' line.
	 */
	void logRecordType(Logger logger, RecordType recordType) {
		List<FieldIDValuePairType> listFields = recordType.getField();
		if (listFields == null) {
			logger.info("  [NULL]");
			return;
		}
		for (FieldIDValuePairType fv : listFields)
			logger.info("  '" + fv.getColid() + "': '" + fv.getValue() + "'");
	}
}
