package com.calretro.iface.link;

import com.calretro.pacs.common.descriptors.stuff.ArgumentTokenizer;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.exception.IMIfaceException;
import imagemed.jsputil.StudyFinder;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * techViewPage.epw: opens the web UI's technical view of one study, given by Study or Accno (and Patient).
 */
public class TechView extends EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.TechView");

	static String techViewPath = "/Evo/#techview";

	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, InsufficientRightsException
	{
		super.initLink(request, response);

		if (!session.getRights().hasRight(PacsRight.Open))
			throw new InsufficientRightsException();
	}

	@Override
	public void process() throws IOException
	{
		String studyList = toStrLst(request.getParameterValues("Study"));
		String accnoList = toStrLst(request.getParameterValues("Accno"));

		if (studyList == null && accnoList == null)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "Missing study identifier parameters");
			return;
		}

		Vector<String> studySet;
		try
		{
			StudyFinder sf = new StudyFinder(session, true, false, accnoList, studyList, request.getParameter("Patient"), false);
			studySet = sf.collectStudyList(session, true, false);
		}
		catch (IMIfaceException e)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return;
		}

		if (studySet.isEmpty())
		{
			printError(HttpServletResponse.SC_NOT_FOUND, "The requested study was not found");
			return;
		}

		if (studySet.size() > 1)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "Multiple studies match to a study identifier");
			return;
		}

		String redirPage = ArgumentTokenizer.getNavString(techViewPath, new String[] { "SYUI=" + studySet.get(0) });

		logger.debug("Redirect to '" + redirPage + "'");
		response.sendRedirect(redirPage);
	}
}
