package com.calretro.iface.link;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of every *.epw link that EPWLinkServlet dispatches: one instance per request. The servlet calls
 * initLink, log and process in turn.
 */
public abstract class EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.EPWLink");

	/** Request parameters that carry the session; they are not passed on to the login page. */
	static final String[] sessionParams = { "sessionid" };

	protected HttpServletRequest  request;
	protected HttpServletResponse response;
	protected Session             session;

	/**
	 * Keeps request and response and resolves the session from the request's sessionid parameter.
	 * Subclasses add their right checks.
	 */
	protected void initLink(
			HttpServletRequest request,
			HttpServletResponse response)
		throws
			SessionException,
			InsufficientRightsException
	{
		this.request = request;
		this.response = response;

		String sessionId = request.getParameter("sessionid");

		if (sessionId == null)
			throw new SessionException("Missing session");

		UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
		Envelope envelope = userManager.lookupWebserviceSession(request, response, sessionId);
		session = userManager.checkEnvelope(request, response, envelope);
	}

	protected void log(String path)
	{
		StringBuilder sb = new StringBuilder(1024);

		sb.append(request.getRemoteAddr()).append(" ");
		if (session != null && session.getUser() != null)
			sb.append(session.getUser().getUserId()).append(" ");
		sb.append(path);

		logger.info(sb.toString());
	}

	public abstract void process() throws Exception;

	/** Answers with status 500 and the message as text. */
	public void printError(String message) throws IOException
	{
		printError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
	}

	/** Answers with the status and the message as text; a response already sent (e.g. redirected) is left as it is. */
	public void printError(int status, String message) throws IOException
	{
		logger.error(status + ": " + message);

		if (response.isCommitted())
			return;

		response.setStatus(status);
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(message);
	}

	/** Joins the values of a repeated parameter into the list form StudyFinder takes (values separated by '\'); null stays null. */
	protected String toStrLst(String[] values)
	{
		if (values == null || values.length == 0)
			return null;

		return String.join("\\", values);
	}
}
