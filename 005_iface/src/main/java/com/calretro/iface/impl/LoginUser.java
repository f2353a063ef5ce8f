/*
 * Opens a web-service session for a named user: after the inherited client check, it resolves the
 * client address given in the request, has EnvelopeManager log the user in, and returns the new
 * session ID with result "OK". Missing mandatory fields, or any Throwable raised on the way,
 * produce an "ERROR" reply carrying a message in the shared error list.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.tomcat.EnvelopeManager;

import java.net.InetAddress;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of the LoginUser request
 *
 */
public class LoginUser extends WSOperation {
 
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.loginuser");

	LoginUserRequest m_request;

	
	LoginUser(WebServiceContext wsContext, LoginUserRequest request) {
		super(wsContext, request.getContext());
		m_request = request;
	}
	
	
	LoginUserResponse errorResponse() {
		LoginUserResponse response = new LoginUserResponse();
		if (m_messageContext != null) response.setContext(m_messageContext);
		response.setResult("ERROR");
		response.setErrors(m_errorMessages);
		return response;
	}
	
	/**
	 * Appends to the inherited list, so messages from earlier checks stay in the reply.
	 */
	LoginUserResponse errorResponse(String errorMessage) {
		m_errorMessages.getErrorMessage().add(errorMessage);
		return errorResponse();
	}
	
	LoginUserResponse process() {
		logger.info("LoginUser request was received from "+m_clientIP);
		
		// reject the request with an error response if the client check fails
		if (!checkClient()) return errorResponse();

		LoginUserResponse rsp = new LoginUserResponse();
		if (m_messageContext != null) rsp.setContext(m_messageContext);
		
		logger.info("loginUser('"+m_request.getUser()+"', '"+m_request.getClientIP()+"' ) request was received from "+m_device.getId());
		try {
			String userId = m_request.getUser();
			// Resolution runs before the mandatory-field check; an unresolvable address throws and
			// is reported as "Session could not be created".
			InetAddress clientIp = InetAddress.getByName(m_request.getClientIP());
			EnvelopeManager em = EnvelopeManager.getInstance(httpRequest,httpResponse);
			
			// InetAddress.getByName resolves a missing address to loopback, so check the raw value
			if (userId==null || m_request.getClientIP()==null || m_request.getClientIP().isEmpty() || clientIp==null) 
				return errorResponse("Missing mandatory elements");
			
			// The session ID is read only after login completes.
			em.loginWebservice(userId, clientIp);
			rsp.setSession(em.getSessionId());

			rsp.setResult("OK");
			
			return rsp;
		}
		catch (Throwable th) {
			logger.catching(th);
			return errorResponse("Session could not be created");
		}
	}

	@Override
	protected boolean isPermitted() {
		// Requires the Login right on the current session.
		return m_session.getRights().hasRight(PacsRight.Login);
	}
	
}
