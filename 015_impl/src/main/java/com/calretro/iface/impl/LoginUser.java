/*
 * Handles one login web-service call. The constructor keeps the request, and process() resolves
 * the client address and takes the servlet request and response from the call's message context.
 * It then asks EnvelopeManager for a session token and returns it in the response, or returns an
 * error result.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.pacs.services.usermanager.tomcat.EnvelopeManager;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginUser extends WSOperation {

	private static final Logger logger = LogManager.getLogger("com.calretro.epws.loginuser");
	
	LoginUserRequest m_request;
	
	LoginUser(WebServiceContext wsContext, LoginUserRequest request) {
		super(wsContext);
		m_request = request;
	}
	
	LoginUserResponse process() {
		LoginUserResponse rsp = new LoginUserResponse();

		logger.info("loginUser('" + m_request.getUserID()+"', '" + m_request.getClientIP() + "' ) request was received from "+ m_device.getId());
		
		try{
            String userId = m_request.getUserID();
            // getByName accepts a literal address or a host name; a value that cannot be resolved
            // throws and ends in the ERROR branch.
            InetAddress clientIp = InetAddress.getByName(m_request.getClientIP());

            MessageContext msgContext = m_wsContext.getMessageContext();

            HttpServletRequest req = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
            HttpServletResponse resp = (HttpServletResponse) msgContext.get(MessageContext.SERVLET_RESPONSE);

            EnvelopeManager em = EnvelopeManager.getInstance(req, resp);

            // The returned token becomes the session ID, and OK is set only after it has been
            // obtained.
            String authToken = em.loginWebservice(userId, clientIp);

            rsp.setSessionID(authToken);
            rsp.setResult("OK");
        } catch(Throwable th) { 
        	// Catching Throwable means any failure inside the try, Errors included, is logged and
        	// returned as an ERROR response with a fixed message rather than thrown.
        	logger.catching(th);
        	rsp.setResult("ERROR");
            rsp.setErrorMessage("Session could not be created");
        }

	    return(rsp);
	}	
}
