/*
 * Base for web-service operations. The constructor captures the servlet request and response, the
 * client IP and the message context. checkClient then identifies the calling device by IP,
 * establishes a user session and asks the subclass's isPermitted whether that user may run the
 * operation. Devices are kept per IP in a static cache shared by all requests. The helpers build
 * exact-match filters and look up studies through a worklist query, and one WorklistResult field
 * is shared between hasAccessToStudy, which creates it lazily, and getWorklistResult, which hands
 * it off once. m_session and m_device stay null until checkClient succeeds.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.GenericResponse;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.common.interfaces.result.WorklistResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.LocalIp;
import imagemed.util.Cache;
import imagemed.util.StudyEntry;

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

public abstract class WSOperation<T extends GenericResponse>
{
   private final static Logger logger = LogManager.getLogger("com.calretro.epws.common");

   /**
    * Static, so a device found for one IP is reused across requests and operations until the cache
    * drops it.
    */
   static Cache<String, WebserviceDevice> deviceCache = new Cache<> (128, 120000);


   protected WebServiceContext          wsContext;
   protected HttpServletRequest         httpRequest;
   protected HttpServletResponse        httpResponse;

   protected MessageContextType         m_messageContext;
   protected String                     m_messageID;

   protected Session                    m_session;
   /**
    * True when the session comes from impersonating the device user; such a session is not written
    * back into the message context.
    */
   boolean                              m_deviceSession;

   protected String                     m_clientIP;
   /**
    * Set by checkClient; the later steps of checkSession, and Report's logging, depend on it being
    * non-null.
    */
   WebserviceDevice                     m_device;

   protected WSResponse<T>              m_wsResponse;
   /**
    * Lazily built worklist query, shared by hasAccessToStudy and getWorklistResult.
    */
   private WorklistResult               wlResult;


   protected WSOperation (WebServiceContext wsContext, MessageContextType messageContext, Class<T> responseClass)
   {
       logger.debug ("WSOperation constructor BEGIN");
       this.wsContext = wsContext;
       m_wsResponse = new WSResponse<T>( responseClass, this );

       // get the request and response
       MessageContext wsMsgContext = wsContext.getMessageContext();
       httpRequest = (HttpServletRequest) wsMsgContext.get(MessageContext.SERVLET_REQUEST);
       httpResponse = (HttpServletResponse) wsMsgContext.get(MessageContext.SERVLET_RESPONSE);
       // The client IP selects the device in getDeviceFor and is bound to device-user logins in
       // checkSession.
       m_clientIP = httpRequest.getRemoteAddr();

       m_messageContext = messageContext;
       // Without a message context there is no message ID and no session id to reuse.
       m_messageID = m_messageContext==null ? null : m_messageContext.getMessageID();

       m_session = null;
       m_deviceSession = false;
       m_device = null;

       wlResult = null;


       logger.debug ("WSOperation constructor END");
    }

   /*-----------------------------------------------------------------------------
    * The client IP address is used to restrict access and to reduce the number
    * of available authentication options. In particular:
    * 
    *    * Certain devices could also be explicitly allowed to accept the webservice
    *      impersonator device user.
    * 
    *    * Each client that is permitted access via the web service facade must
    *      match a configured web service device. The client IP is matched
    *      exactly against the device's host IP, and otherwise against the
    *      device's IP range, if one is set.
    * 
    *    * If more than one device matches, or none matches, the web service
    *      request is rejected.
    * 
    *    * However, if a valid device was found, then it is cached per IP.
    *--------------------------------------------------------------------------*/
   static WebserviceDevice getDeviceFor (String ip) throws WSException
   {
        try
        {
            // A cached device skips the settings lookup and the ambiguity checks below.
            WebserviceDevice device = deviceCache.get(ip);
            if (device!=null)
                return device;

            SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);
            List<WebserviceDevice> wsDevices = settings.getWebserviceDevices();
            // The only case that returns null instead of throwing; checkClient turns it into an
            // error.
            if (wsDevices==null || wsDevices.isEmpty())
                return null;

            // A device whose host IP matches skips its own range check, so it counts once. A
            // second device matching by either rule throws; e.g. one device whose host IP equals
            // the client IP and another whose range contains it makes the client ambiguous.
            for (WebserviceDevice wd : wsDevices)
            {
                // the host IP must match exactly. This should always be used to whitelist
                if (ip.equals(wd.getHostIp()))
                {
                    if (device!=null)
                        // This should be unthinkable
                        throw new WSException ("Ambiguous Web Service client: " + ip);
                    device = wd;
                    continue;
                }

                // While the IP range can be used, its use is not recommended
                String ipRange = wd.getIpRange();
                if (ipRange!=null && LocalIp.isLocalCore(ip, ipRange))
                {
                    if (device!=null)
                        throw new WSException ("Ambiguous Web Service client: " + ip);
                    device = wd;
                }
            }


            if (device==null)
                throw new WSException ("Unrecognized Web Service client: " + ip);

            // Only a unique match is cached, so failed lookups are retried on every request.
            deviceCache.put (ip, device);
            return device;
        }
        catch (UserlandException e)
        {
            // Settings errors are wrapped so that callers only have to handle WSException.
            logger.error ("Error during getting webservice devices: " + e.getMessage());
            throw new WSException ("Error during getting webservice devices: " + e.getMessage());
        }

   }

    //----------------------------------------------------------------------------
    // each derived class needs to validate that the user has correct privilege
    // to perform this operations
    //----------------------------------------------------------------------------
    protected abstract boolean isPermitted ();


    //----------------------------------------------------------------------------
    // check the session - this is done in a case-by-case basis
    //----------------------------------------------------------------------------
    private boolean checkSession ()
    {
        // Three methods are tried in turn; the first that yields a session sets m_session and ends
        // the check.
        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller );

        // * Precedence is probably important.
        // * Use the session provided in the MessageContext first.
        // * Just because it is here doesn't mean it is valid. If it is invalid
        //   then the other authentication options are tried.
        //

        if (m_messageContext!=null)
        {
            try
            {
                String sessionid = m_messageContext.getSession();
                // A session id that checks out ends the search, while a SessionException falls
                // through to basic credentials.
                if (sessionid!=null)
                {
                    logger.debug ("Checking sessionid received in message context");
                    Envelope envelope = userManager.lookupWebserviceSession (httpRequest, httpResponse, sessionid);
                    m_session = userManager.checkEnvelope (httpRequest, httpResponse, envelope);
                    return true;
                }
                else
                    logger.debug ("No sessionid received in message context");
            }
            catch (SessionException e)
            {
                logger.debug ("checkSession() Session Exception (sessionid):" + e.getMessage());
            }
        }


        // * only if multilevel authentication has not been set can we perform a basic
        //   authentication
        if (!userManager.isMultilevelAuthSet())
        {
            try
            {
                // Credentials are read from the web-service context; without them this step is
                // skipped and the device user is tried next.
                WSAuthentication wsCredentials = new WSAuthentication (wsContext);
                if (wsCredentials.hasBasicCredentials())
                {
                    logger.debug ("Checking credentials in web service context");
                    Envelope envelope = userManager.login (
                            httpRequest,
                            httpResponse,
                            wsCredentials.getUserid(),
                            wsCredentials.getPassword());

                    m_session = userManager.checkEnvelope (httpRequest, httpResponse, envelope);
                    return true;
                }
            }
            catch (SessionException e)
            {
                logger.debug ("checkSession() Session Exception (basic login):" + e.getMessage());
            }
        }


        // if the device permits it (if the user has been set), then we can impersonate the
        // device user
        String deviceUser = m_device.getUser();
        // Last resort: a device configured with a user gets a session logged in as that user and
        // bound to the client IP.
        if (deviceUser!=null)
        {
            try
            {
                logger.debug (String.format ("Default device user: '%s'", deviceUser));
                Envelope envelope = userManager.loginWebservice (httpRequest, httpResponse, deviceUser, InetAddress.getByName(m_clientIP));
                m_session = userManager.checkEnvelope (httpRequest, httpResponse, envelope);
                m_deviceSession = true;
                return true;
            }
            catch (SessionException | UnknownHostException e)
            {
                logger.debug ("checkSession() Session Exception (default login):" + e.getMessage());
                // Unlike the earlier steps, a failure here ends the check with no further options.
                return false;
            }
        }


        // Reached when no method applied, e.g. no session id, no basic credentials and no device
        // user.
        return false;
    }


    //----------------------------------------------------------------------------
    // returns true if the client is in the list of permitted Web Service clients
    // and has a permitted session
    //----------------------------------------------------------------------------
    protected final boolean checkClient ()
    {
        try
        {
            // Resolves the device before any session work, because checkSession reads m_device.
            m_device = getDeviceFor (m_clientIP);
        }
        catch (WSException ex)
        {
            logger.error (ex.getMessage());
            m_wsResponse.addError (ex.getMessage());
            return false;
        }


        // getDeviceFor returns null only when no web-service devices are configured at all.
        if (m_device==null)
        {
            logger.error ("Unrecognized Web Service client: " + m_clientIP);
            m_wsResponse.addError ("Unrecognized Web Service client: " + m_clientIP );
            return false;
        }


        // Both a failed login and a lack of rights produce the same client message; only the log
        // tells them apart.
        if (!checkSession())
        {
            m_wsResponse.addError ("Operation not permitted");
            return false;
        }

        logger.info (String.format ("Device: %s (%s); User: %s", m_device.getId(), m_clientIP, m_session.getUser().getUserId()));

        // Checked only once a session exists, because the subclass implementations read rights
        // from m_session.
        if (!isPermitted())
        {
            logger.error ("Operation not permitted: insufficient user rights");
            m_wsResponse.addError ("Operation not permitted");
            return false;
        }


        // session is good. Make sure there is a message context and add the
        // session to it. This can only be done if the session is not from
        // a configured default user.
        if (!m_deviceSession)
        {
            // A context is created when the request had none, so the session id always has
            // somewhere to be stored.
            if (m_messageContext==null)
            {
                m_messageContext = new MessageContextType();
            }
            m_messageContext.setSession (m_session.getSessionId());
        }

        return true;
    }


    //----------------------------------------------------------------------------
    // Helpers
    //----------------------------------------------------------------------------
    void appendValue (StringBuilder toAppendTo, String value)
    {
        // Quotes non-null values so that an empty string shows up as '' and stays distinct from
        // [NULL] in error messages.
        if (value==null)
            toAppendTo.append("[NULL]");
        else
            toAppendTo.append("'").append(value).append("'");
    }

    String addExactMatchingFilterTo (Properties addToFilters, String colid, String value, FieldManager fm)
    throws WSException
    {
        try
        {
            // The field manager builds the exact-match pattern for this session, and it is stored
            // under the colid, replacing any earlier filter on that colid.
            String pattern = fm.mkExactMatchingFilter( m_session, colid, value );
            addToFilters.setProperty (colid, pattern);
            return pattern;
        }
        catch (Exception ex)
        {
            // Any failure becomes a WSException that names the cause, the colid and the value.
            StringBuilder msg = new StringBuilder(256);
            msg.append ("Processing identifier failed: ");
            msg.append (ex.getMessage());
            msg.append ("; Colid: ");
            appendValue (msg, colid);
            msg.append ("Value: ");
            appendValue (msg, value);
            throw new WSException (msg.toString());
        }
    }

    String addExactMatchingFilterTo (Properties addToFilters, FieldIDValuePairType fv, FieldManager fm)
    throws WSException
    {
        try
        {
            // WSExceptions from the call above pass through unchanged; any other exception, such
            // as one from a null pair, becomes a generic message.
            return addExactMatchingFilterTo(addToFilters, fv.getColid(), fv.getValue(), fm);
        }
        catch (WSException wsEx)
        {
            throw wsEx;
        }
        catch (Exception ex)
        {
            StringBuilder msg = new StringBuilder(256);
            msg.append ("Processing identifier failed.");
            if (fv==null)
                msg.append (" (NULL field - value pair)");
            throw new WSException (msg.toString());
        }
    }

    StudyEntry findStudyEntry (RecordType identifiers, boolean checkAccess)
    throws WSException
    {
        // Unlike findReport, a missing or empty set of study identifiers is an error here.
        if (identifiers==null)
            throw new WSException ("Study identifiers were expected");

        List<FieldIDValuePairType> idFields = identifiers.getField();
        if (idFields==null || idFields.isEmpty())
            throw new WSException ("The request does not contain study identifiers");

        // Takes the cached result if hasAccessToStudy built one, otherwise a new one; either way
        // the field is cleared, so these filters do not leak into later access checks.
        WorklistResult result = getWorklistResult();
        // Passing false lifts the global restriction, so the caller has to check access itself, as
        // Report.process does with hasAccessToStudy.
        if (!checkAccess)
            result.ignoreGlobalRestriction();
        
        Properties filters = result.getTableParams().getFilters();
        for (FieldIDValuePairType fv : idFields)
            addExactMatchingFilterTo (filters, fv, result.getFieldManager());

        // Here we go
        StudyEntry study = null;
        while (result.next(m_session))
        {
            StudyEntry se = new StudyEntry(m_session, result);
            // Rows that share a source study are merged, and a deleted match gives way to any
            // later row. Example: a deleted study X followed by a live study Y keeps Y, but Y
            // followed by an unrelated Z throws.
            if (study==null || study.isDeleted() || study.getSourceStudy().equals (se.getSourceStudy()))
            {
                study = se;
                continue;
            }

            logger.error ("Ambiguous study identifiers. Matching study #1: " + study.getStudy());
            logger.error ("Ambiguous study identifiers. Matching study #2: " + se.getStudy());
            throw new WSException ("Ambiguous study identifiers; multiple matching studies were found");
        }; // while
        
        // Null when no row matched; the last row of a shared source study wins.
        return study;
    }

    String findStudy (RecordType identifiers, boolean checkAccess) throws WSException
    {
        if (identifiers==null)
            throw new WSException ("Study identifiers were expected");

        List<FieldIDValuePairType> idFields = identifiers.getField();
        if (idFields==null || idFields.isEmpty())
            throw new WSException ("The request does not contain study identifiers");

        WorklistResult result = getWorklistResult();
        if (!checkAccess)
            result.ignoreGlobalRestriction();
        
        Properties filters = result.getTableParams().getFilters();

        for (FieldIDValuePairType fv : idFields)
            addExactMatchingFilterTo (filters, fv, result.getFieldManager());

        // Here we go
        String study = null;
        // Stricter than findStudyEntry: any second row is ambiguous, even one with the same source
        // study or a deleted one.
        while (result.next(m_session))
        {
            // no ambiguous studies...
            if (study!=null)
                throw new WSException ("Ambiguous study identifiers; multiple matching studies were found");
            // Returns the SYUI value of the single matching row.
            study = result.getValue(m_session, "SYUI");
        }; // while

        return study;
    }

    void logRecordType( Logger logger, RecordType recordType )
    {
       List<FieldIDValuePairType> listFields = recordType.getField();
       // A null field list prints one [NULL] marker, while an empty list prints nothing.
       if( listFields == null )
       {
          logger.info("  [NULL]");
       }
       else
       {
          for (FieldIDValuePairType fv : listFields)
             logger.info("  '" + fv.getColid() + "': '" + fv.getValue() + "'");
       }
    } // logRecordType( RecordType )



    private WorklistResult createWorklistResult ()
    {
       // Builds a worklist query over the study table that selects the fields StudyEntry needs,
       // sorted by a_SYUI.
       TableBrokerFacade tb = Connector.getInstance().get (TableBrokerFacade.Caller);
       ListDescriptor ld = tb.getListDescriptor();
       FieldManager fm = tb.getIMSQLFieldManager (
               IMEnvBase.getEnv("FIELDSTBL"),
               IMEnvBase.getEnv("TYPESTBL"),
               IMEnvBase.getEnv("STUDYTBL"));

       WorklistTableParams tparams = tb.getWorklistTableParams (ld, m_session);
       tparams.setDefaultFields( StudyEntry.getRequiredFields() );
       tparams.setDefaultSort( new String[] {"a_SYUI"} );

       TableDescriptor tdesc = tb.getTableDescriptor(true, true, false, false);
       // The descriptor is marked as not updating, since it is used only for lookups and access
       // checks.
       tdesc.setIsUpdating(false );
       tdesc.setTableParams( tparams );
       tdesc.setFieldManager( fm );
       
       return tb.getWorklistResult( m_session, tdesc, true, true );
    }


    protected boolean hasAccessToStudy (String study)
    {
        // The result is built once and reused across calls; once getWorklistResult has handed it
        // off, the next call builds a new one.
        if (wlResult==null)
            wlResult = createWorklistResult();
        
        return wlResult.isInAccessList( study );
    }
    
    
    WorklistResult getWorklistResult()
    {
        // When nothing is cached, a new result is returned and nothing is stored.
        if( wlResult == null )
           return createWorklistResult();

        WorklistResult res = wlResult;
        // Cleared so the caller owns the result and can add filters without affecting later access
        // checks.
        wlResult = null;
        return res;
    } // getWorklistResult()

}
