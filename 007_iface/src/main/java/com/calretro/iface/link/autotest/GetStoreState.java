/*
 * Returns the raw text of a study's store-state record to an administrator. Init rejects sessions
 * without the Admin right. Process reads the study UID parameter, locates the study's DICOM
 * repository folder and prints its .info/storestate.rec file, or prints an error if the parameter
 * or the file is absent.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.repohandler.Repository;
import imagemed.repohandler.RepositoryHandler;
import imagemed.util.Helper;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetStoreState extends AutoTestLink  {

	public GetStoreState()
	{
		super();
	}


	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException
	{
		super.initAutotestLink(req, res);
		// Relies on the base init having populated session; a session without Admin ends the call
		// with a SessionException.
		if (!session.getRights().hasRight(PacsRight.Admin))
			throw new SessionException("Insufficient rigths");
	}


	@Override
	public void process() throws Exception
	{
		// determine location, assuming the default study parameter style
		String study = request.getParameter("cSTYIUID");

		if (study == null)
		{
			printError("Study Instance UID parameter missing");
			return;
		}

		// The record sits inside the study's folder, e.g. <DICOM location of the
		// study>/.info/storestate.rec.
		String storestateFileName = RepositoryHandler.getLocation(Repository.DICOM, study) + "/.info/storestate.rec";


		if(!new File(storestateFileName).exists()) {
			printError("storestate.rec file does not exist.");
			return;
		}

		// finally print the contents of the file
		out.print(Helper.readTextFile(storestateFileName));
	}
}
