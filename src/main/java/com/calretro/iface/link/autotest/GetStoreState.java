/*
 * Returns the raw "storestate_rec" meta document of the study named by the cSTYIUID request
 * parameter, to admin sessions only. The document is printed to out, and printError reports a
 * missing parameter or a missing document instead.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.meta.Meta;
import imagemed.meta.MetaContent;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetStoreState extends AutoTestLink {

	@Override
	protected void initAutotestLink( HttpServletRequest request, HttpServletResponse response ) throws SessionException, IOException, InsufficientRightsException {
		super.initAutotestLink( request, response );
		// The Admin right is checked only after the base initialization has run, and a session
		// without it gets an InsufficientRightsException.
		if (!session.getRights().hasRight(PacsRight.Admin)) {
			throw new InsufficientRightsException();
		}
	}

	@Override
	public void process() throws Exception {
		String study = request.getParameter("cSTYIUID");
		if (study == null) {
			printError("Study Instance UID parameter missing");
			return;
		}
		MetaContent metaContent = Meta.getMetaDoc(study, "storestate_rec");
		// The existence check comes first, so getContent is only read for a document that is
		// present.
		if (!metaContent.getStatus().exists()) {
			printError("storestate_rec info does not exist.");
			return;
		}
		out.print(metaContent.getContent());		
	}
}
