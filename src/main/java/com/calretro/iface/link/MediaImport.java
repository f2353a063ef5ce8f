package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import java.io.IOException;
import java.util.Vector;

/**
 * mediaImport.epw: opens the web UI's media import page; a study given by Study or Accno (and Patient) is the import target.
 */
public class MediaImport extends StudyPageLink
{
	public MediaImport()
	{
		super("/Evo/#mediaimport", PacsRight.Scan);
	}

	@Override
	public void process() throws IOException
	{
		if (namesStudies())
			openOneStudy("Only one study can be the import target");
		else
			redirect(new Vector<>());
	}
}
