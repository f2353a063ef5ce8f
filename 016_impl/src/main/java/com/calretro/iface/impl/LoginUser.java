/*
 * Serves a login web-service call: once the client check passes, it resolves the requested client
 * address, has the envelope manager log the user in for that address, and answers with the
 * resulting session id. Any exception along the way becomes a generic error response instead of
 * propagating.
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

	public class LoginUser extends WSOperation<LoginUserResponse>{

		LoginUserRequest m_request = null;
		private static final Logger logger = LogManager.getLogger("com.calretro.epws.loginuser");

		LoginUser(WebServiceContext wsContext, LoginUserRequest request)  {
			super(wsContext, request.getContext(), LoginUserResponse.class);
			this.m_request = request;
		}

		LoginUserResponse process() {

			logger.info("LoginUser request was received from " + m_clientIP);

			if ( !this.checkClient())
				return m_wsResponse.error();

			logger.info("loginUser('" + m_request.getUser() + "', '" + m_request.getClientIP() +
					"' ) request was received from " + this.m_device.getId() );



			try {
				String user = m_request.getUser();
				// An unresolvable host name throws here and is reported by the catch below as a
				// failed session.
				InetAddress clientIP =  InetAddress.getByName(m_request.getClientIP());
				EnvelopeManager em = EnvelopeManager.getInstance(this.httpRequest, this.httpResponse);

				// getByName(null) resolves to the loopback address, so the raw value is checked too
                if (user == null || m_request.getClientIP() == null || clientIP == null){
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Missing mandatory elements", logger);
                }

				em.loginWebservice(user, clientIP);

				LoginUserResponse response = m_wsResponse.ok();
				// Read only after loginWebservice has returned normally.
				response.setSession(em.getSessionId());

				return response;

			} catch (Throwable th) {

				// Catches Throwable, so errors as well as exceptions are logged and turned into an
				// error response.
				logger.catching(th);
				return m_wsResponse.error("Session could not be created", logger);
			}

		}

		@Override
		protected boolean isPermitted() {
			// Permits the operation only when the session's rights include the Login right.
			return m_session.getRights().hasRight(PacsRight.Login);
		}
	}
