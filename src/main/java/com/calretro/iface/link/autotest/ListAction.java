/*
 * Changes or deletes a named list action for a user. Process requires cOper and cList. It defaults
 * cUser to the caller or otherwise runs checkAccessTo on it. For each operation except list, it
 * resolves cAction by name and binds the action to the user's directory and list. Set feeds all
 * request parameters into the action; delete removes the action's file and proliferates the
 * deletion.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.app.broker.table.internals.action.DcActionManager;
import com.calretro.pacs.common.interfaces.action.DcAction;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dotcom.proliferate.ProliferateMode;
import imagemed.users.UserDir;
import imagemed.users.UserFile;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListAction extends AutoTestLink  {

	public ListAction()
	{
		super();
	}
	
	
	protected void initAutotestLink (HttpServletRequest req, HttpServletResponse res) throws SessionException, IOException, InsufficientRightsException 
	{
		super.initAutotestLink(req, res);
	}
	
	/**
	 * Admin sessions may act on any user and other sessions only on their own user; a null user is
	 * refused.
	 */
	private void checkAccessTo(String user) throws SessionException {
        if(session.getRights().hasRight(PacsRight.Admin)) {
            return;
        }
        if (user != null && user.equals(this.user)) {
            return;
        }
        throw new SessionException("Insufficient rigths");
    }

	public void process() throws Exception 
	{

		String oper = request.getParameter("cOper");
		if(oper == null || oper.length() == 0) {
			printError("Required parameter 'cOper' is missing!");
			return;
		}
		
		String list = request.getParameter("cList");
		if(list == null || list.length() == 0) {
			printError("Required parameter 'cList' is missing!");
			return;
		}
		
        String listUser = request.getParameter("cUser");
        if(listUser == null || listUser.length() == 0) {
            // With no cUser the caller acts on their own lists, so no access check is needed.
            listUser = user;
        } else {
            checkAccessTo(listUser);
        }
		
		DcAction dcAction = null;
		
		String action = request.getParameter("cAction");
		// "list" does not need an action
		if(!"list".equals(oper)) {
			if(action == null || action.length() == 0) {
				printError("Required parameter 'cAction' is missing!");
				return;
			} 
			dcAction = DcActionManager.getActionForName(action);
			// The binding must come before set or delete, which act on this list of this user.
			dcAction.setList(new UserDir(listUser), list);
		}
		
		if(oper.equals("set")) {
			dcAction.processParamInput(request.getParameterMap(), session);
        	printOK();
        } else if(oper.equals("delete")) {
        	// The deletion is attributed to the session's user rather than listUser, and
        	// proliferation runs only when a file object is returned.
        	UserFile deletedFile = dcAction.delete(session, session.getUser());
        	if(deletedFile != null) {
        		deletedFile.proliferate(session, ProliferateMode.DELETE);
        	}
        	printOK();
		} else {
			printError("Unrecognized operation: " + oper);
		}
	}
}
