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
 * mediaImport.epw: opens the web UI's media import page; a study given by Study or Accno (and Patient) is the import target.
 */
public class MediaImport extends EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.MediaImport");

	static String mediaImportPath = "/Evo/#mediaimport";

	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, InsufficientRightsException
	{
		super.initLink(request, response);

		if (!session.getRights().hasRight(PacsRight.Scan))
			throw new InsufficientRightsException();
	}

	@Override
	public void process() throws IOException
	{
		String studyList = toStrLst(request.getParameterValues("Study"));
		String accnoList = toStrLst(request.getParameterValues("Accno"));
		String[] pageParams = new String[0];

		if (studyList != null || accnoList != null)
		{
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

			if (studySet.size() != 1)
			{
				printError(studySet.isEmpty() ? HttpServletResponse.SC_NOT_FOUND : HttpServletResponse.SC_BAD_REQUEST,
						studySet.isEmpty() ? "The requested study was not found" : "Only one study can be the import target");
				return;
			}

			pageParams = new String[] { "SYUI=" + studySet.get(0) };
		}

		String redirPage = ArgumentTokenizer.getNavString(mediaImportPath, pageParams);

		logger.debug("Redirect to '" + redirPage + "'");
		response.sendRedirect(redirPage);
	}
}
