/*
 * A developer operation that checks whether the caller can reach a study but does not yet check
 * integrity: an admitted request for an accessible study gets result FAILED with a "To be
 * implemented" warning. process logs the request, runs the inherited checkClient and then
 * hasAccessToStudy. A failure at either step returns an ERROR response built from the errors
 * collected in the shared m_errorMessages list. isDevelopPermitted answers with the session's
 * Admin right.
 */
package com.calretro.iface.impl.devel;

import com.calretro.iface.types.CheckIntegrityRequest;
import com.calretro.iface.types.CheckIntegrityResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CheckIntegrity extends DevelOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.checkintegrity");

	CheckIntegrityRequest m_request;

	public CheckIntegrity(WebServiceContext wsContext, CheckIntegrityRequest request)
	{
		super(wsContext, request.getContext(), CheckIntegrityResponse.class);
		m_request = request;
	}
	
	/**
	 * Builds the ERROR response from the errors gathered so far, copies the message context when
	 * there is one, and logs every gathered error. It adds no message itself, so callers must fill
	 * m_errorMessages first.
	 */
	CheckIntegrityResponse errorResponse()
	{
		CheckIntegrityResponse response = new CheckIntegrityResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);
		response.setResult("ERROR");
        response.setErrors(m_errorMessages); 
        for(String errorMsg : m_errorMessages.getErrorMessage()) {
        	logger.error("Error Response: " + errorMsg);
        }
		return response;
	}

	/**
	 * Appends one message and then reports the whole list, so errors added earlier are returned
	 * along with it.
	 */
	CheckIntegrityResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}
	
	/**
	 * Logs at debug level only; a null message ID or study is logged as [NULL] instead of being
	 * skipped.
	 */
	void logRequest()
	{
		logger.debug("CheckIntegrity Request");
		if(m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}
		if(m_request.getStudy() != null) {
			logger.debug(" Study: " + m_request.getStudy());
		} else {
			logger.debug(" Study is [NULL]");
		}
	}
	
	public CheckIntegrityResponse process()
	{
		logger.info("CheckIntegrity request was received from " + m_clientIP);
		logRequest();
		
		if(!checkClient())
			return errorResponse();

		CheckIntegrityResponse response = new CheckIntegrityResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);

		String study = m_request.getStudy();
		// A null study is passed on as it is. Any false result, whatever its cause inside
		// hasAccessToStudy, is reported as "Study not found".
		if(!hasAccessToStudy(study)){
			logger.error("Study not found");
			addErrorMessage("Study not found");
			return errorResponse();
		}
		
		// FAILED rather than OK shows that no check ran; on this path the response carries
		// warnings only, not errors.
		response.setResult("FAILED");
		addWarningMessage("To be implemented");
        
        response.setWarnings(m_warningMessages); 
		return response;
	}

	@Override
	boolean isDevelopPermitted() {
		return m_session.getRights().hasRight(PacsRight.Admin);
	}
	

}
