/*
 * Reports the state of a DICOM media job named by a media session ID. process checks the client,
 * looks the session up through DicomMediaSession and returns one of three answers: ERROR, OK with
 * status DONE and a download URL, or OK with status IN-PROGRESS and a progress percentage. Error
 * and warning lists held by the WSOperation base are copied into the response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.dicom.DicomMediaSession;
import imagemed.util.UserPreferences;

import java.io.IOException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CheckDicomMedia extends WSOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.checkdicommedia");
    CheckDicomMediaRequest m_request;

    //----------------------------------------------------------------------------------------------
    public CheckDicomMedia(WebServiceContext wsContext, CheckDicomMediaRequest request)
    {
        super(wsContext, request.getContext());
        m_request = request;
    }

    //----------------------------------------------------------------------------------------------
    CheckDicomMediaResponse errorResponse()
    {
        // Reports every message gathered so far in m_errorMessages, not only the newest, and logs
        // each one at error level.
        CheckDicomMediaResponse response = new CheckDicomMediaResponse();

        if (m_messageContext != null)
        	response.setContext(m_messageContext);

        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        for ( String errorMsg : m_errorMessages.getErrorMessage() ) {
        	logger.error("Error Response: " + errorMsg );
        }
        return response;
    }

    //----------------------------------------------------------------------------------------------
    CheckDicomMediaResponse errorResponse(String errorMessage)
    {
    	// The message joins the shared list, so it goes out together with any message added
    	// earlier in this request.
    	m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }
    
    //----------------------------------------------------------------------------------------------
    void logRequest()
    {
    	logger.debug("CheckDicomMedia Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
    	else
			logger.debug(" Message ID is [NULL]");
    	if (m_request.getMediaSessionID() != null)
			logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
    	else
			logger.debug(" Media Session ID is [NULL]");
    }
    //----------------------------------------------------------------------------------------------
    public CheckDicomMediaResponse process()
    {
    	logger.info("CheckDicomMedia request was received from " + m_clientIP);
    	logRequest();

		// The client check runs before the session is looked up, so a rejected caller gets only
		// the errors gathered so far.
		if (!checkClient()) 
		{
			return errorResponse();
		}

		CheckDicomMediaResponse response = new CheckDicomMediaResponse();

		if (m_messageContext != null)
		{
			response.setContext(m_messageContext);
		}

		DicomMediaSession dms = new DicomMediaSession(m_request.getMediaSessionID());

		// An unknown ID ends the request before isCompleted or calcProgress is called on the
		// session.
		if ( ! dms.doesSessionExist() )
		{
			return errorResponse("Media Session ID doesn't exist");
		}

		if (dms.isCompleted())
		{
			DicomMediaSession.Result result = dms.getResult();
			String fileName = dms.getFileName();

			if ( result.isOK() )
			{
				response.setResult("OK");
				response.setStatus("DONE");
				// The URL reuses the scheme and host name of the incoming HTTP request and appends
				// the finished job's file name under the getiso.cgi path.
				response.setDownloadURL( httpRequest.getScheme() +"://" + httpRequest.getServerName()
						+ "/cd/getiso.cgi/" + fileName );

				if (hasWarning() ) {
					response.setWarnings(m_warningMessages);
				}
				return response;
			}
			else
			{
				// A job that completed with a failed result is reported as ERROR with the job's
				// own message, not as DONE.
				return errorResponse( result.getErrorMessage() );
			}
		}

		response.setResult("OK");
		response.setStatus("IN-PROGRESS");
		int progressPercent = 0;

		try
		{
			// The cast truncates, so a total of 57.9 is reported as 57.
			progressPercent = (int)dms.calcProgress().getTotalPercent();
		}
		catch (IOException e)
		{
			// A failed progress read does not fail the request: the status stays IN-PROGRESS with
			// progress 0 and a warning attached.
			addWarningMessage("Couldn't get Dicom Media Progress Percentage");
		}

		response.setProgress(progressPercent);

		if (hasWarning() ) {
			response.setWarnings(m_warningMessages);
		}
		return response;
    }
	//-----------------------------------------------------------------------------------------------
	// For correcting input flaw for selected value.
	public String getOptionValue(String paramValue, UserPreferences.Option[] options)
	{
		if (paramValue == null)
			return null;

		// Matching ignores case but returns the option's own spelling, so "cd" against an option
		// "CD" yields "CD"; null input or no match yields null.
		for (int i = 0; i < options.length; i++)
		{
			if (paramValue.toLowerCase().equals(options[i].getValue().toLowerCase()))
			{
				return options[i].getValue();

			}
		}
		return null;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	protected boolean isPermitted() {
		// The operation is allowed only when the session's rights include ForwardExport.
		return m_session.getRights().hasRight(PacsRight.ForwardExport);
	}
}
