package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import java.io.IOException;

/**
 * splitStudyPage.epw: opens the web UI's split page for one study, given by Study or Accno (and Patient).
 */
public class SplitStudy extends StudyPageLink
{
	public SplitStudy()
	{
		super("/Evo/#splitstudy", PacsRight.Edit);
	}

	@Override
	public void process() throws IOException
	{
		openOneStudy("Only one study can be split at a time");
	}
}
