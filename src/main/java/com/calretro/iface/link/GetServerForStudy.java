/*
 * Answers getServerForStudy.epw with plain text. The study is first looked up through StudyFinder
 * in the caller's session, then RedirectToolbox is asked for its redirect target, and the host of
 * this request is used when there is none.
 */
package com.calretro.iface.link;

import com.calretro.pacs.common.libs.RequestInfo;

import imagemed.exception.IMIfaceException;
import imagemed.jsputil.RedirectToolbox;
import imagemed.jsputil.StudyFinder;

import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getServerForStudy.epw?Study=uid: answers (text) the base URL of the server that holds the study.
 */
public class GetServerForStudy extends EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.GetServerForStudy");

	@Override
	public void process() throws Exception
	{
		String study = request.getParameter("Study");

		if (study == null)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "Missing study identifier parameter");
			return;
		}

		Vector<String> studySet;
		try
		{
			// A search failure is answered 400 with its own message, and an empty result is
			// answered 404 before any redirect is looked up.
			studySet = new StudyFinder(session, true, false, null, study, null, false).collectStudyList(session, true, false);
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

		String server = RedirectToolbox.getRedirectForStudy(session, study);

		// With no redirect for the study, the host this request reached is answered.
		if (server == null)
			server = new RequestInfo(request).getHttpxHost();

		logger.debug("Study " + study + " is on " + server);
		response.setContentType("text/plain");
		response.getWriter().print(server);
	}
}
