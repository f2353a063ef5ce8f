/*
 * Reports a session's time zone. By default it uses the caller's own session. When a sessionid
 * parameter is given, the caller must hold the Admin right, and the named web-service session is
 * looked up and checked through the user manager, so an admin can read another session's zone.
 * Only cOper=getSessionTZ is handled.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetTimezoneInfo extends AutoTestLink
{

	public GetTimezoneInfo()
	{
		super();
	}


	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException, InsufficientRightsException
	{
		super.initAutotestLink(req, res);
	}

	public void process() throws Exception
	{
		String sessionID = request.getParameter("sessionid");
		Session theSession = session;
		// Admin is demanded only when another session is named, so init itself checks no rights.
		if(sessionID != null) {
			if (!session.getRights().hasRight(PacsRight.Admin)) {
				throw new SessionException("Insufficient rigths");
			}

			
			UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
			Envelope envelope = userManager.lookupWebserviceSession(request, response, sessionID);
			// The checked envelope replaces the caller's session for the lookup below.
			theSession = userManager.checkEnvelope(request, response, envelope);
		}

		String oper = request.getParameter("cOper");
		if("getSessionTZ".equals(oper)) {
			out.println(theSession.getTimeZone());
	    	printOK();
		} else {
			printError("Unrecognized operation: " + oper);
		}
	}
}
