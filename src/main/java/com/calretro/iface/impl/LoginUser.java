/*
 * Creates a user session for a named user at a given client address and returns its session ID.
 * process checks the calling client and reads the user and client IP from the request. It then
 * logs the user in through the user manager facade obtained from the connector, and turns the
 * resulting envelope into a session with checkForRmiSubstitute. isPermitted requires the Login
 * right on the caller's session.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.net.InetAddress;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginUser extends WSOperation<LoginUserResponse> {
	private static final Logger logger = LogManager.getLogger( "com.calretro.epws.loginuser" );
	
	LoginUserRequest m_request;
	
	LoginUser( WebServiceContext context, LoginUserRequest request){
		super(context, request.getContext(), LoginUserResponse.class);
		m_request = request;
	}
	
	LoginUserResponse process(){
		logger.info("LoginUser request was received from "+m_clientIP);
		if (!checkClient())
			return m_wsResponse.error();

		logger.info("loginUser('" + m_request.getUser() + "', '" + m_request.getClientIP() + "' ) request was received from " + m_device.getId());

		try{
			String userId = m_request.getUser();
			// getByName may need a name lookup; an address that cannot be resolved throws and ends
			// in the generic error below.
			InetAddress clientIp = InetAddress.getByName(m_request.getClientIP());
			if(userId == null || clientIp == null){
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Missing mandatory elements", logger);
			}
			UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
			Envelope envelope = userManager.loginWithKeyIntoAddress(httpRequest,httpResponse, userId, clientIp);
			
			Session session = userManager.checkForRmiSubstitute(envelope);

			String sessionId = session.getSessionId();

			LoginUserResponse okResponse = m_wsResponse.ok();
			okResponse.setSession(sessionId);

			return okResponse;
			
		} catch (Throwable th) {
			// Any throwable from address parsing, connection or login is logged and answered with
			// the same generic error, so callers cannot tell these causes apart.
			logger.catching(th);
		}

		return m_wsResponse.error("Session could not be created", logger);
	}

	@Override
	protected boolean isPermitted() {
		return m_session.getRights().hasRight(PacsRight.Login);
	}
}
