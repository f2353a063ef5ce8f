/*
 * Merges studies for autotest. With cOp=Merge, the study uids from one or more cGr parameters are
 * checked and merged by imagemed's MergeStudies, with cPrimary and cKeepReports passed to the
 * merge. The answer is OK, or FAILED with the merge's error message.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MergeStudies extends AutoTestLink {
	

	public MergeStudies() { 
		super(); 
	}

	
	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException, InsufficientRightsException {
		super.initAutotestLink(req, res);
	}
	

	public void process() throws Exception {

		String operation = request.getParameter("cOp");
		if(!"Merge".equals(operation)) {
			printError("Missing or unrecognized operation");
			return;
		}
				
		Vector<String> studies = new Vector<String>();
		String[] parGr = request.getParameterValues("cGr");	
		if(parGr == null) {
			printError("Missing study parameters");
			return;
		}
		for(int i = 0; i < parGr.length; i++) {
			// The default delimiters split on spaces, tabs and newlines, so cGr="a b" and two cGr
			// values a and b both give the list [a, b].
			StringTokenizer st = new StringTokenizer(parGr[i]);
			while(st.hasMoreTokens()) {
				String study = st.nextToken();
				studies.add(study);
			}
		}
		
		String primaryStudy = request.getParameter("cPrimary");
		boolean keepReports = "true".equals(request.getParameter("cKeepReports"));
		
		imagemed.jsputil.MergeStudies merge = new imagemed.jsputil.MergeStudies(studies, session);
		// Two empty vectors are passed to checkMerge, and a failing check stops before any merge
		// is attempted.
		if(!merge.checkMerge(new Vector<String>(), new Vector<String>())) {
			printError(merge.getErrorMessage());
			return;
		}
		if(merge.doMerge(primaryStudy, keepReports)) {
			printOK();
			return;
		}
		printError(merge.getErrorMessage());
	}		
}
