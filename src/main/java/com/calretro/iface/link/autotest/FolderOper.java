/*
 * Performs folder operations for admin sessions, chosen by the cOper parameter. Process checks the
 * operation name against OPERMAP, requires each parameter listed for it to be present and
 * non-empty, then dispatches to one handler. Each handler splits the folder name, runs
 * checkAccessTo on its first part and calls FolderToolbox. The add, create and list handlers turn
 * failures into error text, while remove lets exceptions propagate.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.jsputil.FolderToolbox;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FolderOper extends AutoTestLink  {

	/**
	 * Maps each operation name to the request parameters it requires; process stops before
	 * dispatch if any of them is missing or empty, so the handlers read them without null checks.
	 */
	private static Map<String, String[]> OPERMAP = new HashMap<String, String[]>();

	static {
		OPERMAP.put("addToFolder",			new String[]{ "cFolder", "cStudyUid", "cStatically"});
		OPERMAP.put("createFolder", 		new String[]{ "cFolder"});
		OPERMAP.put("listFolder", 			new String[]{ "cFolder"});
		OPERMAP.put("removeFromFolder", 	new String[]{ "cFolder", "cStudyUid"});
	}


	public FolderOper()
	{
		super();
	}


	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException, InsufficientRightsException
	{
		super.initAutotestLink(req, res);
		if (!session.getRights().hasRight(PacsRight.Admin))
			throw new SessionException("Insufficient rigths");
	}

	private void checkAccessTo(String user) throws SessionException {
		if(session.getRights().hasRight(PacsRight.Admin)) {
			return;
		}
		if (user != null && user.equals(this.user)) {
			return;
		}
		throw new SessionException("Insufficient rigths");
	}

	private void addToFolder() throws IOException, SessionException {
		String cFolder = request.getParameter("cFolder");
		String cStudyUid = request.getParameter("cStudyUid");
		// Only the exact string true enables static adding; any other non-empty value means false.
		boolean cStatically = "true".equals(request.getParameter("cStatically"));

		String[] fldrParts = FolderToolbox.decomposeFolderName(cFolder);
		// The first part of the decomposed folder name is the user checked for access.
		checkAccessTo(fldrParts[0]);

		String result = null;
		try {
			// Exceptions are swallowed and show up as a null result, which is reported as a
			// failure; a non-null result is echoed as the study UID line.
			result = FolderToolbox.addToFolder(session, cFolder, cStudyUid, cStatically, null);
		}
		catch (Exception e) {
		}

		if(result == null) {
			printError("Adding study to folder failed");
		} else {
			printOK();
			out.println("#STYIUID: " + result);
		}
	}

	private void createFolder() throws IOException, SessionException {
		String cFolder = request.getParameter("cFolder");
		// Not listed in OPERMAP, so a missing value simply means an existing folder is not
		// accepted.
		boolean acceptExisting = "true".equals(request.getParameter("cAcceptExisting"));

		String[] fldrParts = FolderToolbox.decomposeFolderName(cFolder);
		checkAccessTo(fldrParts[0]);

		try {
			FolderToolbox.createFolder(cFolder, acceptExisting);
			printOK();
		}
		catch (Exception e) {
			printError("Creating folder failed");
		}
	}

	private void listFolder() throws IOException, SessionException {
		String cFolder = request.getParameter("cFolder");

		String[] fldrParts = FolderToolbox.decomposeFolderName(cFolder);
		checkAccessTo(fldrParts[0]);

		List<String> studies = null;
		try {
			studies = FolderToolbox.listFolder(cFolder);
		}
		catch (Exception e) {
		}

		if(studies == null) {
			printError("Listing studies failed");
		}
		else {
			printOK();
			for(int i = 0; i < studies.size(); i++) {
				out.println(studies.get(i));
			}
		}
	}

	private void removeFromFolder() throws IOException, SessionException {
		String cFolder = request.getParameter("cFolder");
		String cStudyUid = request.getParameter("cStudyUid");

		String[] fldrParts = FolderToolbox.decomposeFolderName(cFolder);
		checkAccessTo(fldrParts[0]);

		// A missing or empty requesting user is recorded as admin for the removal.
		String logUser = this.user;
		if(logUser == null || logUser.length() == 0) {
			logUser = "admin";
		}

		// Failures here propagate as exceptions out of process instead of being turned into error
		// text.
		FolderToolbox.removeFromFolder(session, cFolder, cStudyUid, logUser);
		printOK();
	}


	public void process() throws Exception {

		String operStr = request.getParameter("cOper");
		if(operStr == null || operStr.length() == 0) {
			printError("Required parameter \"cOper\" is missing!");
			return;
		}
		if(!OPERMAP.containsKey(operStr)) { 
			printError("Unrecognized operation: " + operStr);
			return;
		}
		String[] params = OPERMAP.get(operStr);
		for(int i = 0; i < params.length; i++) {
			String parValue = request.getParameter(params[i]);
			if(parValue == null || parValue.length() == 0) { 
				printError("Required parameter \"" + params[i] + "\" for operation \"" + operStr +"\" is missing!");
				return;
			}
		}

		if("addToFolder".equals(operStr)) {
			addToFolder();
		} else if("createFolder".equals(operStr)) {
			createFolder();
		} else if("listFolder".equals(operStr)) {
			listFolder();
		} else if("removeFromFolder".equals(operStr)) {
			removeFromFolder();
		} else {
			printError("UnHandled operation: " + operStr);
		}
	}
}
