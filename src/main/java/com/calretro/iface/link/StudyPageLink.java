package com.calretro.iface.link;

import com.calretro.pacs.common.descriptors.stuff.ArgumentTokenizer;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.exception.IMIfaceException;
import imagemed.jsputil.StudyFinder;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A link that opens a page of the web UI for the studies given by Study and Accno (and Patient): redirects to the page
 * with one SYUI parameter per study.
 */
public abstract class StudyPageLink extends RightLink
{
	private final Logger logger = LogManager.getLogger("com.calretro.epws.link." + getClass().getSimpleName());

	private final String pagePath;

	protected StudyPageLink(String pagePath, PacsRight right)
	{
		super(right);
		this.pagePath = pagePath;
	}

	/** Whether the request names studies by Study or Accno. */
	protected boolean namesStudies()
	{
		return toStrLst(request.getParameterValues("Study")) != null || toStrLst(request.getParameterValues("Accno")) != null;
	}

	/** The studies the request names; null when none are named or the search fails (an error is answered then). */
	protected Vector<String> findStudies() throws IOException
	{
		if (!namesStudies())
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "Missing study identifier parameters");
			return null;
		}

		try
		{
			StudyFinder sf = new StudyFinder(session, true, false, toStrLst(request.getParameterValues("Accno")),
					toStrLst(request.getParameterValues("Study")), request.getParameter("Patient"), false);
			return sf.collectStudyList(session, true, false);
		}
		catch (IMIfaceException e)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return null;
		}
	}

	/** Opens the page for the one study the request names; several matching studies are answered with multipleMessage. */
	protected void openOneStudy(String multipleMessage) throws IOException
	{
		Vector<String> studySet = findStudies();

		if (studySet == null)
			return;

		if (studySet.isEmpty())
		{
			printError(HttpServletResponse.SC_NOT_FOUND, "The requested study was not found");
			return;
		}

		if (studySet.size() > 1)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, multipleMessage);
			return;
		}

		redirect(studySet);
	}

	/** Redirects to the page with one SYUI parameter per study. */
	protected void redirect(Vector<String> studySet) throws IOException
	{
		String[] pageParams = new String[studySet.size()];
		for (int i = 0; i < pageParams.length; i++)
			pageParams[i] = "SYUI=" + studySet.get(i);

		String redirPage = ArgumentTokenizer.getNavString(pagePath, pageParams);

		logger.debug("Redirect to '" + redirPage + "'");
		response.sendRedirect(redirPage);
	}
}
