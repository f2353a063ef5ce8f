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
 * mergeStudiesPage.epw: opens the web UI's merge page for the studies given by Study and Accno (and Patient); at least two are needed.
 */
public class MergeStudies extends EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.MergeStudies");

	static String mergePath = "/Evo/#mergestudies";

	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, InsufficientRightsException
	{
		super.initLink(request, response);

		if (!session.getRights().hasRight(PacsRight.Edit))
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

		if (studySet.size() < 2)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "At least two studies are needed to merge, found " + studySet.size());
			return;
		}

		String[] pageParams = new String[studySet.size()];
		for (int i = 0; i < pageParams.length; i++)
			pageParams[i] = "SYUI=" + studySet.get(i);

		String redirPage = ArgumentTokenizer.getNavString(mergePath, pageParams);

		logger.debug("Redirect to '" + redirPage + "'");
		response.sendRedirect(redirPage);
	}
}
