/*
 * Base for web-service operations that authorises each call and offers study lookup helpers.
 * checkClient() must run first. It maps the caller's IP to a configured device, with results
 * cached per IP. It then obtains a session from a message-context session ID, HTTP Basic
 * credentials or the device's default user, and finally asks the subclass's isPermitted().
 * Failures are recorded in the shared error list, and on success the session ID is stored in the
 * message context for later calls. findStudy(), hasAccessToStudy() and getWorklistResult() need
 * m_session to be set and share one cached worklist result.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.RecordType;
import com.calretro.iface.types.WarningList;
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

/**
 * Common base class for web service classes
 */
public abstract class WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.common");
     
    /**
     * Static, so a device resolved for one request serves later requests from the same IP across
     * all operations.
     */
    static Cache<String, WebserviceDevice> deviceCache = new Cache<>(128, 2*60*1000);
    
    protected WebServiceContext wsContext;
    protected HttpServletRequest httpRequest;
    protected HttpServletResponse httpResponse;
    
    protected MessageContextType m_messageContext;
    protected String m_messageID;
    
    protected Session m_session;
    /**
     * True when the session came from the device's default user; such sessions are not written
     * back into the message context.
     */
    boolean m_deviceSession;
    protected String m_clientIP;
    
    WebserviceDevice m_device;
    
    protected ErrorList m_errorMessages;
    protected WarningList m_warningMessages;
    
    /**
     * Worklist result built by hasAccessToStudy() and handed over once to the next
     * getWorklistResult() call.
     */
    private WorklistResult wlResult;
    
    /**
     * The servlet request and response are taken from the JAX-WS message context, and the client
     * IP is the request's remote address; m_messageID stays null when no message context was sent.
     */
    protected WSOperation(WebServiceContext wsContext, MessageContextType messageContext) {
        logger.debug("WSOperation constructor BEGIN");
        
        this.wsContext = wsContext;
        MessageContext wsMsgContext = wsContext.getMessageContext();
        httpRequest = (HttpServletRequest) wsMsgContext.get(MessageContext.SERVLET_REQUEST);
        httpResponse = (HttpServletResponse) wsMsgContext.get(MessageContext.SERVLET_RESPONSE);
        
        m_clientIP = httpRequest.getRemoteAddr();
        
        m_messageContext = messageContext;
        m_messageID = (m_messageContext == null) ? null : m_messageContext.getMessageID();
        
        m_errorMessages = new ErrorList();
        m_warningMessages = new WarningList();
        m_session = null;
        m_deviceSession = false;
        
        m_device = null;
        wlResult = null;
     
        logger.debug("WSOperation constructor END");
    }
    
    protected void addErrorMessage(String message) {
        m_errorMessages.getErrorMessage().add(message);
    }
     
    boolean hasError() {
        return !m_errorMessages.getErrorMessage().isEmpty();
    }
    
    protected void addWarningMessage(String message) {
        m_warningMessages.getWarningMessage().add(message);
    }
     
    boolean hasWarning() {
        return !m_warningMessages.getWarningMessage().isEmpty();
    }
    
    /**
     * Checks the cache, then scans every configured web-service device: a device matches on an
     * exact host IP or, for devices whose host IP differs, when LocalIp.isLocalCore accepts the
     * address for its IP range. Two matches throw "Ambiguous" and none throws "Unrecognized"; only
     * a unique match is cached. A null or empty device list returns null uncached, which
     * checkClient() reports as an unrecognized client.
     */
    static WebserviceDevice getDeviceFor(String ip) throws WSException { 
        // returns device descriptor for the ip address passed in parameter
        // allows defining entire networks ranges
        
        WebserviceDevice device = deviceCache.get(ip);
        if (device != null)
            return device;
        
        DevicesToolbox devicesToolbox = new DevicesToolbox();
        List<WebserviceDevice> wsDevices = devicesToolbox.getWebserviceDevices();
        if(wsDevices == null || wsDevices.isEmpty())
            return null;
       
        for(WebserviceDevice wd: wsDevices) {
            if(ip.equals(wd.getHostIp())) {
                if (device != null) { 
                   throw new WSException("Ambiguous Web Service client: "+ip); 
                }
                device = wd;
            }
            else {
                String ipRange = wd.getIpRange();
                if (ipRange != null && LocalIp.isLocalCore(ip, ipRange)) {
                    if (device != null) { 
                        throw new WSException("Ambiguous Web Service client: "+ip);   
                    }
                    device = wd;
                }
            }
        }
        if (device == null) {
            throw new WSException("Unrecognized Web Service client: "+ip);
        }
        deviceCache.put(ip, device);
        return device;
    }
   
    protected abstract boolean isPermitted();
    
    /**
     * Tries three sources in order and returns at the first that yields a checked session: the
     * session ID in the message context, then Basic credentials, then the device's default user. A
     * SessionException in one step is only debug-logged and falls through to the next. m_device
     * must already be set, as checkClient() ensures.
     */
    private boolean checkSession() {
        // Use session ID from the message context, if available ...
        
        EnvelopeManager em = EnvelopeManager.getInstance(httpRequest, httpResponse);
        
        // The if governs only the following try block; without a message context the method goes
        // straight to Basic credentials.
        if (m_messageContext != null) 
        try {
           String sessionid = m_messageContext.getSession();
           if (sessionid != null) {
             logger.debug(String.format("Checking sessionid received in message context: %s", sessionid));
             m_session = em.check(em.lookupWebserviceSession(sessionid));
             return true;
           }
           else
             logger.debug("No sessionid received in message context");
        } catch(SessionException e) {
           logger.debug("checkSession() Session Exception (sessionid):" + e.getMessage() );
        }
        
        // ... otherwise, use basic login credentials extracted by WSAuthentication instance
        
        try {
          WSAuthentication wsCredentials = new WSAuthentication(wsContext);
          if (wsCredentials.hasBasicCredentials()) {
            logger.debug("Checking credentials in web service context");
            m_session = em.check(em.login(wsCredentials.getUserid(), wsCredentials.getPassword()));
            return true;
          }
        } catch(SessionException e) {
            logger.debug("checkSession() Session Exception (basic login):" + e.getMessage() );
        }
        
        // ... otherwise, use default device user, if configured
         
        String deviceUser = m_device.getUser();
        if(deviceUser == null)
            return false;
       
        try {
            logger.debug(String.format("Default device user: '%s'", deviceUser) );
            // The client IP is resolved to an InetAddress for the login; an UnknownHostException
            // is treated like a session failure.
            m_session = em.check(em.loginWebservice(deviceUser, InetAddress.getByName(m_clientIP)));
            m_deviceSession = true;
            return true;
        } catch(SessionException | UnknownHostException e) {
            logger.debug("checkSession() Session Exception (default login):" + e.getMessage() );
        }
              
        return false;
    } 
         
    // common security checks for all web services operations:
    // 0. host is allowed
    // 1. session/credentials are valid
    // 2. specific operation is permitted for user
    
    protected final boolean checkClient() {
        
        // Order matters: the device lookup sets m_device, which the fallback in checkSession()
        // reads, and checkSession() sets m_session, which the log line and isPermitted() read.
        // Each failure adds an error message and returns false, and the caller builds its error
        // response from that list.
        try {
            m_device = getDeviceFor(m_clientIP);
        }
        catch (WSException ex) {
            logger.error(ex.getMessage());
            addErrorMessage(ex.getMessage());
            return false;
        }
       
        if (m_device == null) {   // connections only from preconfigured clients should be accepted 
            logger.error("Unrecognized Web Service client: "+m_clientIP);
            addErrorMessage("Unrecognized Web Service client: "+m_clientIP);
            return false;
        }      
        
        // Why session checks failed is only debug-logged; the client sees the generic "Operation
        // not permitted".
        if (!checkSession()) {
          addErrorMessage("Operation not permitted");
          return false;
        }
        
        logger.info( String.format("Device: %s (%s); Session: %s; User: %s",
               m_device.getId(), m_clientIP, m_session.getSessionId(), m_session.getUser().getUserId()) );
                
        if(!isPermitted()) {
            logger.error("Operation not permitted: insufficient user rights");
            addErrorMessage("Operation not permitted");
            return false;
        }
        
        
        // for future calls to this or other operations, assign the message context: 
        
        if (!m_deviceSession) { 
           // A context is created when none was sent, so the response carries the session ID back
           // and the client can present it on its next call instead of credentials.
           if (m_messageContext == null) {
              m_messageContext = new MessageContextType();
           } 
           m_messageContext.setSession(m_session.getSessionId());
        }
        
        return true;
    }
    
    /**
     * Takes ownership of a worklist result, applies an exact-match filter for each supplied column
     * ID, and reads "SYUI" from the single matching row. It returns null when nothing matches and
     * throws when a second row appears. With checkAccess false the global restriction is lifted,
     * so studies outside the user's access can be found too.
     */
    String findStudy(RecordType identifiers, boolean checkAccess) throws WSException {
        if (identifiers == null) {
            throw new WSException("Study identifiers were expected");   
        }
        List<FieldIDValuePairType> idFields = identifiers.getField();  
        if (idFields == null || idFields.isEmpty()) {
            throw new WSException("The request does not contain study identifiers");
        }
        
        WorklistResult result = getWorklistResult();
        
        if (!checkAccess) {
            result.ignoreGlobalRestriction();
        }
        Properties filters = result.getTableParams().getFilters();
        
        // Properties.setProperty overwrites, so when a column ID is repeated only its last value
        // filters.
        for(FieldIDValuePairType fv: idFields) {
            String colid = fv.getColid();
            String pattern =  IMFilterStringPart.mkExactMatchingFilter(fv.getValue(), false);
            filters.setProperty(colid, pattern);
        }
        
        String study = null;
        while (result.next(m_session)) {
          if (study != null) {                         // there must be exactly one matching study
            throw new WSException("Ambiguous study identifiers; multiple matching studies were found");
          }
          study = result.getValue(m_session, "SYUI");
        }
        
        return study;
    }
    
      
   /**
    * Logs each column ID and value at info level to the logger passed in, not this class's logger;
    * a null field list is logged as [NULL].
    */
   void logRecordType(Logger logger, RecordType recordType) {
        List<FieldIDValuePairType> listFields = recordType.getField();
        
        if(listFields == null) {
            logger.info("  [NULL]");
            return;
        }
       
        for(FieldIDValuePairType fv: listFields) {
            logger.info("  '"+fv.getColid()+"': '"+fv.getValue()+"'");
        }
    }
    
    
    /**
     * Builds a worklist query through the table broker obtained from Connector. The field manager
     * uses table names from the environment, and the params are for the current session with SYUI
     * as the only default field and a_SYUI as the sort. m_session must already be set.
     */
    private WorklistResult createWorklistResult() {
        TableBrokerFacade tb = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
        ListDescriptor ld = tb.getListDescriptor();
        FieldManager fm = tb.getIMSQLFieldManager (IMEnvBase.getEnv("FIELDSTBL"),
                                                 IMEnvBase.getEnv("TYPESTBL"),
                                                 IMEnvBase.getEnv("STUDYTBL"));
           
        WorklistTableParams tparams = tb.getWorklistTableParams(ld, m_session);
        tparams.setDefaultFields (new String[] {"SYUI"});
        tparams.setDefaultSort (new String[] {"a_SYUI"});
            
        TableDescriptor tdesc = tb.getTableDescriptor (true, true, false, false);
        tdesc.setIsUpdating(false);
        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);
   
        return tb.getWorklistResult(m_session, tdesc, true, true);
    }
    
    /**
     * The result is created once and kept, so repeated access checks in one operation reuse it.
     */
    protected boolean hasAccessToStudy(String study) {
        if (wlResult == null) {
           wlResult =  createWorklistResult();
        }
        return wlResult.isInAccessList(study); 
    }
    
    /**
     * Hands over the cached result and clears the field, so one result is never given to two
     * callers, since findStudy() adds filters to it. E.g. hasAccessToStudy() then findStudy()
     * share one result, while a second findStudy() builds a fresh one.
     */
    WorklistResult getWorklistResult() {
        if (wlResult == null)
            return createWorklistResult();
        
        WorklistResult res = wlResult;
        wlResult = null;
        return res;
    }
}
