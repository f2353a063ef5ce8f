/*
 * Creates a login session for a user on behalf of a client IP and returns its token as the session
 * ID. process reads the servlet request from the web service context, gets the envelope manager
 * for it and calls its web-service login. Any failure becomes a fixed ERROR message.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.pacs.services.usermanager.tomcat.EnvelopeManager;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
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
	
	/**
	 * This does not check hasError() or call createSession, and records its error only in the
	 * response.
	 */
	LoginUserResponse process() {
        LoginUserResponse rsp = new LoginUserResponse();

        logger.info("loginUser('" + m_request.getUserID() + "', '" + m_request.getClientIP()
                                  + "' ) request was received from " + m_device.getId());

        try {
            String userId = m_request.getUserID();
            // getByName also accepts a host name and may resolve it; a null or empty value yields
            // the loopback address.
            InetAddress clientIp = InetAddress.getByName(m_request.getClientIP());
            MessageContext msgContext = m_wsContext.getMessageContext();
            HttpServletRequest req = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
            EnvelopeManager em = EnvelopeManager.getInstance(req);
            String authToken = em.loginWebservice(userId, clientIp);

            rsp.setSessionID(authToken);
            rsp.setResult("OK");
        }
        catch (Throwable th) {
            logger.catching(th);
            rsp.setResult("ERROR");
            rsp.setErrorMessage("Session could not be created");
        }

		return rsp;
	}
}
