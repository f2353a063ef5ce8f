package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * mergeStudiesPage.epw: opens the web UI's merge page for the studies given by Study and Accno (and Patient); at least two are needed.
 */
public class MergeStudies extends StudyPageLink
{
	public MergeStudies()
	{
		super("/Evo/#mergestudies", PacsRight.Edit);
	}

	@Override
	public void process() throws IOException
	{
		Vector<String> studySet = findStudies();

		if (studySet == null)
			return;

		if (studySet.size() < 2)
		{
			printError(HttpServletResponse.SC_BAD_REQUEST, "At least two studies are needed to merge, found " + studySet.size());
			return;
		}

		redirect(studySet);
	}
}
