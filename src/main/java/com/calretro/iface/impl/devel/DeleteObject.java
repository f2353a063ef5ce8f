/*
 * A developer-side entry for deleting an object. It logs the request and runs the inherited client
 * check, then hands the same request object to com.calretro.iface.impl.DeleteObject and returns
 * that class's response unchanged. Before the hand-off the request's context is overwritten with
 * m_messageContext as held by the base class. When checkClient fails, an ERROR response built from
 * m_errorMessages is returned and no delegate is created.
 */
package com.calretro.iface.impl.devel;

import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Developer operation whose permission needs the Developer right plus Delete; an admitted call
 * deletes as the API port's DeleteObject does.
 */
public class DeleteObject extends DevelOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.deleteobject");

	DeleteObjectRequest m_request;

	public DeleteObject(WebServiceContext wsContext, DeleteObjectRequest request)
	{
		super(wsContext, request.getContext(), DeleteObjectResponse.class);
		m_request = request;
	}
	
	/**
	 * Copies the context when present, attaches every gathered error and logs each one. The
	 * callers here reach it only after checkClient fails.
	 */
	DeleteObjectResponse errorResponse()
	{
		DeleteObjectResponse response = new DeleteObjectResponse();
		if(m_messageContext != null)
			response.setContext(m_messageContext);
		response.setResult("ERROR");
        response.setErrors(m_errorMessages); 
        for(String errorMsg : m_errorMessages.getErrorMessage()) {
        	logger.error("Error Response: " + errorMsg);
        }
		return response;
	}

	DeleteObjectResponse errorResponse(String errorMessage)
	{
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}
	
	/**
	 * Logs only the message ID and the study; no other request field is logged.
	 */
	void logRequest()
	{
		logger.debug("DeleteObject Request");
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
	
	public DeleteObjectResponse process()
	{
		logger.info("DeleteObject request was received from " + m_clientIP);
		logRequest();
		
		if(!checkClient())
			return errorResponse();

		// Admitted with Developer and Delete: the deletion itself is the API port's, in the session just checked.
		m_request.setContext(m_messageContext);
		// The fully qualified name is needed because this class has the same simple name,
		// DeleteObject, as the delegate it calls.
		return new com.calretro.iface.impl.DeleteObject(wsContext, m_request).process();
	}

	@Override
	boolean isDevelopPermitted() {
		return m_session.getRights().hasRight(PacsRight.Delete);
	}
}
