/*
 * A developer operation on a location that so far only checks access and sends a warning back.
 * After it logs the location and runs the inherited client check, it returns a response with the
 * message context and a "To be implemented" warning. No result value is set on that path, while a
 * failed check returns result ERROR. isDevelopPermitted requires the Admin right.
 */
package com.calretro.iface.impl.devel;

import com.calretro.iface.types.OperLocationRequest;
import com.calretro.iface.types.OperLocationResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OperLocation extends DevelOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.operlocation");

	OperLocationRequest m_request;

	public OperLocation(WebServiceContext wsContext, OperLocationRequest request)
	{
		super(wsContext, request.getContext(), OperLocationResponse.class);
		m_request = request;
	}
	
	/**
	 * Copies the context when present, attaches every gathered error and logs each one; it is
	 * reached only when checkClient fails.
	 */
	OperLocationResponse errorResponse()
	{
		OperLocationResponse response = new OperLocationResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);
		response.setResult("ERROR");
        response.setErrors(m_errorMessages); 
        for(String errorMsg : m_errorMessages.getErrorMessage()) {
        	logger.error("Error Response: " + errorMsg);
        }
		return response;
	}

	OperLocationResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}
	
	/**
	 * Logs at debug level only; a null message ID or location is logged as [NULL].
	 */
	void logRequest()
	{
		logger.debug("OperLocation Request");
		if(m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}
		if(m_request.getLocation() != null) {
			logger.debug(" Location: " + m_request.getLocation());
		} else {
			logger.debug(" Location is [NULL]");
		}
	}
	
	public OperLocationResponse process()
	{
		logger.info("OperLocation request was received from " + m_clientIP);
		logRequest();
		
		if(!checkClient())
			return errorResponse();

		OperLocationResponse response = new OperLocationResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);

		// The request's location is only logged by logRequest; nothing in this method reads it.
		addWarningMessage("To be implemented");
        response.setWarnings(m_warningMessages); 
		return response;
	}

	@Override
	boolean isDevelopPermitted() {
		return m_session.getRights().hasRight(PacsRight.Admin);
	}
	

}
