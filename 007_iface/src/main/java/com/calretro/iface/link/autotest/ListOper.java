/*
 * Init caches whether the session holds the Admin and the Support rights, and process prints an
 * error message for every request.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListOper extends AutoTestLink  {

	boolean hasAdminRight;
	boolean hasSupportRight;

	public ListOper()
	{
		super();
	}


	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException
	{
		super.initAutotestLink(req, res);
		// Both flags are read once per request so that checkAccessTo can consult them without
		// asking the session again.
		hasAdminRight = session.getRights().hasRight(PacsRight.Admin);
		hasSupportRight = session.getRights().hasRight(PacsRight.Support);
	}

	/**
	 * Allows the call for admin sessions or when the given user equals the requesting user; a null
	 * user is refused unless admin.
	 */
	private void checkAccessTo(String user) throws SessionException {
		if(hasAdminRight) {
			return;
		}
		if (user != null && user.equals(this.user)) {
			return;
		}
		throw new SessionException("Insufficient rigths");
	}


	public void process() throws Exception
	{
		printError("NOT YET IMPLEMENTED");
	}
}
