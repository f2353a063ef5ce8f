package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import java.io.IOException;

/**
 * techViewPage.epw: opens the web UI's technical view of one study, given by Study or Accno (and Patient).
 */
public class TechView extends StudyPageLink
{
	public TechView()
	{
		super("/Evo/#techview", PacsRight.Open);
	}

	@Override
	public void process() throws IOException
	{
		openOneStudy("Multiple studies match to a study identifier");
	}
}
