/*
 * Authenticates a user from the userid and passwd request parameters and returns the new session
 * id as a plain-text body. initLink only stores the request and response, so no existing session
 * is required. log records the client address with the path. Login is refused with 403 when the
 * user manager has multilevel authentication set, when either parameter is missing, or when login
 * or the envelope check throws SessionException.
 */
package com.calretro.iface.link;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Login extends EPWLink {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.Login");

    @Override
    protected void initLink(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

	@Override
	protected void log(String path)
	{
		StringBuilder sb = new StringBuilder(1024);

		sb.append(request.getRemoteAddr()).append(" ").append(path);

		logger.info(sb.toString());
	}

    @Override
    public void process() throws Exception {
		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);

		// Checked before the credentials are read, so while multilevel authentication is set this
		// link never accepts a password login.
		if (userManager.isMultilevelAuthSet())
		{
			logger.error("Multilevel authentication needed");
			printError(HttpServletResponse.SC_FORBIDDEN, "Login failed");
			return;
		}

        String userId = request.getParameter("userid");

        if (userId == null)
		{
            logger.error("Missing user ID");
            printError(HttpServletResponse.SC_FORBIDDEN, "Login failed");
            return;
        }

        String password = request.getParameter("passwd");

        if (password == null)
		{
            logger.error("Missing password");
            printError(HttpServletResponse.SC_FORBIDDEN, "Login failed");
            return;
        }

		try
		{
			Envelope envelope = userManager.login(request, response, userId, password, false);
			// Turns the login envelope into the session held in the inherited field, which the
			// success lines below read.
			session = userManager.checkEnvelope(request, response, envelope);
		}
		catch (SessionException e)
		{
			logger.error("Login failed");
			// Every refusal sends the same text, so the body does not show which step failed.
			printError(HttpServletResponse.SC_FORBIDDEN, "Login failed");
			return;
		}

        logger.info("Session created for '" + session.getUser().getUserId() + "' at '" + session.getClientAddress().getHostAddress() + "'");

        response.setContentType("text/plain");
        // The body is only the session id, with no other text.
        response.getOutputStream().print(session.getSessionId());
    }
}
