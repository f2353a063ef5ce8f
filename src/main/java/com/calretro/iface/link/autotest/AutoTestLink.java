package com.calretro.iface.link.autotest;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the autotest links that AutoTestServlet dispatches: one instance per request. The servlet
 * calls initAutotestLink and process in turn. Answers are text: "#USERID: user", "#RESULT: OK|FAILED",
 * then the payload.
 */
public abstract class AutoTestLink
{
	/** The cookie that carries the caller's session; the request parameter "sessionid" is left to the links that name another session. */
	static final String SESSION_COOKIE = "sessionid";

	protected HttpServletRequest  request;
	protected HttpServletResponse response;
	protected Session             session;
	protected PrintWriter         out;
	/** The user id of the session. */
	protected String              user;

	/**
	 * Keeps request and response, opens the text answer and resolves the caller's session from the
	 * sessionid cookie. Subclasses add their right checks.
	 */
	protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response)
		throws SessionException, IOException, InsufficientRightsException
	{
		this.request = request;
		this.response = response;
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		out = response.getWriter();

		String sessionId = null;
		if (request.getCookies() != null)
		{
			for (Cookie cookie : request.getCookies())
			{
				if (SESSION_COOKIE.equals(cookie.getName()))
					sessionId = cookie.getValue();
			}
		}
		if (sessionId == null)
			throw new SessionException("Missing session");

		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
		Envelope envelope = userManager.lookupWebserviceSession(request, response, sessionId);
		session = userManager.checkEnvelope(request, response, envelope);
		user = session.getUser().getUserId();
	}

	public abstract void process() throws Exception;

	protected void printOK()
	{
		out.println("#USERID: " + user);
		out.println("#RESULT: OK");
	}

	protected void printError(String message)
	{
		out.println("#USERID: " + user);
		out.println("#RESULT: FAILED");
		out.println(message);
	}
}
