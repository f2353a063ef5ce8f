/*
 * Reports the state of a media creation session named in the request. After the client check, it
 * gets the media creator for the existing session and reads its progress. It also looks up the
 * session's warning flag and, when the flag is set, its warning message. The answer is "DONE" with
 * a download URL and size, a permanent error, or "IN-PROGRESS" with progress and queue details.
 * Any exception along the way becomes a permanent error.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.pacs.common.libs.RequestInfo;
import com.calretro.pacs.mcs.iface.MediaCreatorBase;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.media.DicomBurningResult;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.store.BasicDbConnector;
import com.calretro.pacs.store.SmartPreparedStatement;

import imagemed.imsession.IMEnvBase;
import imagemed.util.UserPreferences;

import java.sql.ResultSet;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CheckDicomMedia extends WSOperation<CheckDicomMediaResponse>
{
    private static final Logger	logger	= LogManager.getLogger("com.calretro.epws.checkdicommedia");

    CheckDicomMediaRequest m_request;
    /**
     * Built from the HTTP request when the object is created; its host is used to turn a relative
     * download URL into a full one.
     */
    RequestInfo ri = new RequestInfo(httpRequest);

    public CheckDicomMedia(WebServiceContext wsContext, CheckDicomMediaRequest request)
    {
        super(wsContext, request.getContext(), CheckDicomMediaResponse.class);
        m_request = request;
     
    }

    void logRequest()
    {
        logger.debug("CheckDicomMedia Request");

        if (m_messageID!=null)
            logger.debug(" Message ID: " + m_messageID);
        else
            logger.debug(" Message ID is [NULL]");

        if (m_request.getMediaSessionID() != null)
            logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
        else
            logger.debug(" Media Session ID is [NULL]");
    }

    public CheckDicomMediaResponse process()
    {
        logger.info("CheckDicomMedia request was received from " + m_clientIP);
        logRequest();

        if (!checkClient())
            return m_wsResponse.error();
        try
        {
            MediaCreatorBase mediaCreator = MediaCreatorBase.getForExisting(m_session, m_request.getMediaSessionID());
            DicomBurningResult result = mediaCreator.progress();

            // The OK response is created before the warning lookup so the warning can be attached
            // to both the "DONE" and the "IN-PROGRESS" answers. The failure branch returns a
            // separate error response.
            CheckDicomMediaResponse okResponse = m_wsResponse.ok();

            // The table names come from environment settings, and the media session ID is bound as
            // a parameter. Only the first matching row is read.
            String qStudy = "SELECT WARNING FROM " + IMEnvBase.getEnv("MCSMEDIATBL")
            + " where MCSMEDIAID=?";
            SmartPreparedStatement stStudy = BasicDbConnector.getNonCachedSps(qStudy);
            stStudy.setStringArg(1, m_request.getMediaSessionID());
            try (ResultSet resultStudy = stStudy.executeQuery()) 
            {
	 	if (resultStudy.next()) 
	 	{
	 	    if (resultStudy.getBoolean("WARNING"))
	 	    {
	 		String qWMessage = "SELECT WARNINGMESSAGE FROM " + IMEnvBase.getEnv("MCSWARNINGTBL")
	 		+ " where MCSMEDIAID=?";
	            	SmartPreparedStatement stWarning = BasicDbConnector.getNonCachedSps(qWMessage);
	            	stWarning.setStringArg(1, m_request.getMediaSessionID());
	            	try (ResultSet resultWarning = stWarning.executeQuery()) 
	            	{
	            	    if (resultWarning.next()) 
	            	    {
	            		// The warning text goes into the error field of a response that is
	            		// otherwise OK.
	            		okResponse.setError(resultWarning.getString("WARNINGMESSAGE"));
	            	    }
	            	}
	 	    }
	 	}
            }

            if (result.isComplete())
            {
                if (result.isResultOk())
                {
                    okResponse.setStatus("DONE");    
                    
                    String url = result.getUrl();
                    // A URL starting with "/" gets the host in front; for example, host H and
                    // "/m/x.iso" give H followed by "/m/x.iso". Any other URL is sent unchanged.
                    if (url.startsWith("/")) {                        
                        logger.debug("httpxHost: " + ri.getHttpxHost());                        
                        okResponse.setDownloadURL(ri.getHttpxHost() + url);                    
                    } else                         
                        okResponse.setDownloadURL(url);
                    // Negative size and queue values are left out of the response.
                    if (result.getMediaSize() >= 0)
                    {
                        okResponse.setDownloadSize(result.getMediaSize());                        
                    }
                    return okResponse;
                }
                else
                {
                    return m_wsResponse.error(
                        WSResponse.ErrorType.PERMANENT, 
                        result.getErrorMessage(), 
                        logger);
                }
            }
            else // not completed
            {
                okResponse.setStatus("IN-PROGRESS");  
                okResponse.setProgress(result.getProgress());
                if (result.getQueuePosition() >= 0)
                    okResponse.setQueuePosition(result.getQueuePosition());
                if (result.getQueueLength() >= 0)
                    okResponse.setQueueLength(result.getQueueLength());
                return okResponse;
            }

        }
        catch (Exception ex)
        {
            // Covers failures in the lookup, the progress read and both queries.
            logger.catching(ex);
            return m_wsResponse.error(
                    WSResponse.ErrorType.PERMANENT, 
                    "Checking media progress failed", 
                    logger);
        }
    }

    /**
     * Compares case-insensitively and returns the option's own spelling; for example, "YES"
     * matches an option "yes" and returns "yes". A null value, or no match, returns null.
     */
    public String getOptionValue(String paramValue,UserPreferences.Option [] options)
    {
	    if(paramValue == null)
	    {
		    return null;
	    }

	    for(int i=0;i<options.length;i++)
	    {
		    if(paramValue.toLowerCase().equals(options[i].getValue().toLowerCase()))
		    {
			    return options[i].getValue();
		    }
	    }
	    return null;
    }

    /**
     * Requires the `PacsRight.ForwardExport` right on the session.
     */
    @Override
    protected boolean isPermitted()
    {
        return m_session.getRights().hasRight(PacsRight.ForwardExport);
    }
}
