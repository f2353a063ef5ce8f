package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.GenericResponse;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.descriptors.settings.devices.WebserviceDevice;
import com.calretro.pacs.common.descriptors.usermanager.Session;
import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.common.interfaces.result.WorklistResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.settings.service.toolbox.DevicesToolbox;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;
import com.calretro.pacs.services.usermanager.tomcat.EnvelopeManager;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.LocalIp;
import imagemed.util.Cache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 A generalized operation as implemented by this web service.
 Instances of this class (or more accurately - its subclasses) are instantiated for every operation invocation.

 Client and session checks (checkClient):
 - Unrecognized or ambiguous client IP causes an error return to the client.
 - A session is taken from the messageContext, else from basic authentication credentials,
   else from the device's default user.
 - If no session can be obtained, an error is returned to the client.
 - Sessions/logged in users who don't have the right permission cause an error return.
 */
public abstract class WSOperation<T extends GenericResponse> {
	// Logger
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.common");

	//
	// Cache of web devices by client IP.
	//
	static Cache<String, WebserviceDevice> deviceCache = new Cache<String, WebserviceDevice>(128, 120000);

	// All operations get a web service context.
	protected WebServiceContext wsContext;

	//
	// The following two members are HttpServlet-level information; messageContext (session information)
	// is in m_session
	//
	protected HttpServletRequest httpRequest;	// via wsContext
	protected HttpServletResponse httpResponse;	// via wsContext

	protected MessageContextType m_messageContext;
	protected String m_messageID;				// to facilitate cross-referencing the log; may be null if not specified by the client

	protected Session m_session;				// session used by the operation
	boolean m_deviceSession;					// the session was performed as a device

	protected String m_clientIP;				// filled out for convenience
	WebserviceDevice m_device;
	protected WSResponse<T> m_wsResponse;
	private WorklistResult wlResult;

	protected WSOperation(WebServiceContext wsContext, MessageContextType messageContext, Class<T> responseClass)  {
		logger.debug("WSOperation constructor BEGIN");
		this.wsContext = wsContext;

        m_wsResponse = new WSResponse<>(responseClass, this);

        MessageContext wsMsgContext = wsContext.getMessageContext();
        httpRequest = (HttpServletRequest)wsMsgContext.get("javax.xml.ws.servlet.request");
        httpResponse = (HttpServletResponse)wsMsgContext.get("javax.xml.ws.servlet.response");

		m_clientIP = httpRequest.getRemoteAddr();

		//
		// The messageContext may be null; the Message ID is then null as well.
		//
		m_messageContext = messageContext;
		m_messageID = (m_messageContext == null ? null : m_messageContext.getMessageID());

		m_session = null;
		m_deviceSession = false;

		m_device = null;
		wlResult = null;

		logger.debug("WSOperation constructor END");
	}

	/*
	 * Some helper functions.
	 */
	static WebserviceDevice getDeviceFor(String ip) throws WSException {

		// First, look it up in cache.
		WebserviceDevice device = deviceCache.get(ip);
		if (device != null)
			return device;

		DevicesToolbox devicesToolbox = new DevicesToolbox();
		List<WebserviceDevice> wsDevices = devicesToolbox.getWebserviceDevices();
		if (wsDevices == null || wsDevices.isEmpty())
			return null;

		// Match by host IP or IP range; more than one match is ambiguous.
		for (WebserviceDevice wd : wsDevices) {
			if (ip.equals(wd.getHostIp())) {
				if (device != null)
					throw new WSException("Ambiguous Web Service client: " + ip);
				device = wd;
			} else {
				String ipRange = wd.getIpRange();
				if (ipRange != null && LocalIp.isLocalCore(ip, ipRange)) {
					if (device != null)
						throw new WSException("Ambiguous Web Service client: " + ip);
					device = wd;
				}

			}
		}

		if (device == null)
			throw new WSException("Unrecognized Web Service client: " + ip);

		// Cache only the recognized devices.
		deviceCache.put(ip, device);
		return device;
	}

	/**
	 * @return false if user or device session right requirements are not satisfied.
	 */
	protected abstract boolean isPermitted();

	/**
	 * Look up a session by the session ID in the message context; failing that, log in with basic
	 * authentication credentials; failing that, log in with the device's default user.
	 * @return FALSE if no session is obtainable; TRUE otherwise.
	 */
	private boolean checkSession() {
		EnvelopeManager em = EnvelopeManager.getInstance(httpRequest, httpResponse);
        if (m_messageContext != null) {
        	try {
        		String sessionid = m_messageContext.getSession();

        		if (sessionid != null) {
        			logger.debug(String.format("Checking sessionid received in message context: %s", sessionid));
        			m_session = em.check(em.lookupWebserviceSession(sessionid));
        			return true;
				} else {
        			logger.debug("No sessionid received in message context");
				}
			} catch (SessionException e) {
        		logger.debug("checkSession() Session Exception (sessionid):" + e.getMessage());
			}
        }

        try {
            WSAuthentication wsCredentials = new WSAuthentication(wsContext);
			if (wsCredentials.hasBasicCredentials()) {
				logger.debug("Checking credentials in web service context");
				m_session = em.check(em.login(wsCredentials.getUserid(), wsCredentials.getPassword()));
				return true;
			}
		} catch (SessionException e) {
            logger.debug("checkSession() Session Exception (basic login):" + e.getMessage());
        }

		//
		//	No session yet; try the default device user.
		//
		String deviceUser = m_device.getUser();
		if (deviceUser != null) {
			try {
        		logger.debug(String.format("Default device user: '%s'", deviceUser));
				m_session = em.check(em.loginWebservice(deviceUser, InetAddress.getByName(m_clientIP)));
				m_deviceSession = true;
				return true;
			} catch (SessionException|UnknownHostException e) {
        		logger.debug("checkSession() Session Exception (default login):" + e.getMessage());
        	}
        }

		return false;
	}

	/**
	 * Determines whether this device and the session are valid.
	 * Returns FALSE and sets up the response if anything is wrong. You should return response immediately when
	 * this method returns FALSE.
	 * @return TRUE or FALSE
	 */
	protected final boolean checkClient() {
		//
		//	If we cannot recognize the client that's a permission error.
		//
		try {
			m_device = WSOperation.getDeviceFor(m_clientIP);
		} catch (WSException ex) {
			logger.error(ex.getMessage());
			m_wsResponse.addError(ex.getMessage());
			return false;
		}

		if (m_device == null) {
			logger.error("Unrecognized Web Service client: " + m_clientIP);
			m_wsResponse.addError("Unrecognized Web Service client: " + m_clientIP);
			return false;
		}

		//
		//	Check the session.
		//

		if (!checkSession()) {
			m_wsResponse.addError("Operation not permitted");
			return false;
		}

		logger.info(String.format("Device: %s (%s); Session: %s; User: %s", m_device.getId(), m_clientIP, m_session.getSessionId(), m_session.getUser().getUserId()));

		if (!isPermitted()) {
			logger.error("Operation not permitted: insufficient user rights");
			m_wsResponse.addError("Operation not permitted");
			return false;
		}

		//
		// Create the message context if there isn't one and store the session in it.
		//
		if (!m_deviceSession) {
			if (m_messageContext == null)
				m_messageContext = new MessageContextType();
			m_messageContext.setSession(m_session.getSessionId());
		}

		return true;
	}

	/**
	 * Find a single study using the provided identifier values.
	 *
	 * @param	identifiers
	 *			 field id / value pairs that must match exactly
	 * @param	checkAccess
	 *			 false to ignore the global restriction
	 * @return The uid of the found study, or null if none matches
	 * 
	 * @throws WSException
	 *             if identifiers are missing or the study is ambiguous.
	 * 
	*/
	String findStudy(RecordType identifiers, boolean checkAccess) throws WSException {
		if (identifiers == null)
			throw new WSException("Study identifiers were expected");

		List<FieldIDValuePairType> idFields = identifiers.getField();
		if (idFields == null || idFields.isEmpty())
			throw new WSException("The request does not contain study identifiers");

		WorklistResult result = getWorklistResult();
		if (!checkAccess)
			result.ignoreGlobalRestriction();
		
		Properties filters = result.getTableParams().getFilters();

		for (FieldIDValuePairType fv : idFields) {
			String colid = fv.getColid();
			String pattern = IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
			filters.setProperty(colid, pattern);
		}

		String study = null;
		while (result.next(this.m_session)) {
			if (study != null)
				throw new WSException("Ambiguous study identifiers; multiple matching studies were found");
			study = result.getValue(this.m_session, "SYUI");
		}

		return study;
	}

	void logRecordType(Logger logger, RecordType recordType) {
		List<FieldIDValuePairType> listFields = recordType.getField();
		if (listFields == null) {
			logger.info("  [NULL]");
		} else {
			for (FieldIDValuePairType fv : listFields) {
				logger.info("  '" + fv.getColid() + "': '" + fv.getValue() + "'");
			}
		}
	}

	private WorklistResult createWorklistResult() {
        TableBrokerFacade tb;
        tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
        ListDescriptor ld = tb.getListDescriptor();
        FieldManager fm = tb.getIMSQLFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("STUDYTBL"));
        WorklistTableParams tparams = tb.getWorklistTableParams(ld, m_session);
        tparams.setDefaultFields(new String[] { "SYUI" });
        tparams.setDefaultSort(new String[] { "a_SYUI" });
        TableDescriptor tdesc = tb.getTableDescriptor(true, true, false, false);
        tdesc.setIsUpdating(false);
        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);
		return tb.getWorklistResult(m_session, tdesc, true, true);
	}

	/**
	 * Session user has access to the given study 
	 * @param study
	 *         SYUI
	 * @return
	 *         true, if study accessible; false otherwise
	 */
	protected boolean hasAccessToStudy(String study) {
		if (wlResult == null)
			wlResult = createWorklistResult();

		return wlResult.isInAccessList(study);
	}

	/**
	 * WorklistResult which can be used to access study records.
	 * Returns the cached result if there is one, otherwise a new one.
	 */
	WorklistResult getWorklistResult() {
		if (wlResult == null)
			return createWorklistResult();

		//
		// Hand over the cached result; it is not reused
		//
		WorklistResult res = wlResult;
		wlResult = null;

		return res;
	}

}
