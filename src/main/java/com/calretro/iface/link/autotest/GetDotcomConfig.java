/*
 * Re-collects Dotcom configuration for admin sessions, writing to the response stream, then
 * reports the outcome as an OK or error status.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dotcom.DotcomConfig;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetDotcomConfig extends AutoTestLink  {

	public GetDotcomConfig() 
	{
		super();
	}

	
	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException, InsufficientRightsException 
	{
		super.initAutotestLink(req, res);
		if (!session.getRights().hasRight(PacsRight.Admin)) 
			throw new SessionException("Insufficient rigths");
	}
	
	public void process() throws Exception 
	{
		String devId = null;
		Throwable collectException = null;
		try
		{
			// Any Throwable is held rather than thrown, so the status lines below are still
			// written after whatever reCollect printed.
			DotcomConfig.reCollect(out, devId);
		}
			catch (Throwable th)
			{
				collectException = th;
			}
		// devId is always null at this point, so serialize=true alone selects this branch, which
		// prints a FAILED result whatever reCollect did.
		if (devId != null || "true".equals(request.getParameter("serialize")))
		{
			out.println("#USERID: "+user);
			out.println("#RESULT: FAILED");
			out.println("You don't have permission to access this page!");
		}
		else
		{
			if(collectException == null) {
	            printOK();
			} else {
				printError("Could not collect Dotcom data: " + collectException.getMessage());
			}
		}		
	}
}
