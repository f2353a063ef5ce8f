/*
 * Applies a set or delete operation to a named action on a user list. The list owner defaults to
 * the logged-in user, and naming another owner in cUser needs Admin or a match with the caller.
 * For any cOper other than "list", cAction is required; it is resolved through DcActionManager and
 * bound to the owner and list before the operation runs.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.app.broker.table.internals.action.DcActionManager;
import com.calretro.pacs.app.broker.table.internals.lists.GenericUserListImpl;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.interfaces.action.DcAction;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * User list action remote API
 *
 */
public class ListAction extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException {
    super.initAutotestLink(request, response);
  }

  private void checkAccessTo(String user) throws SessionException {
    if (session.getRights().hasRight(PacsRight.Admin) || (user != null && user.equals(this.user))) {
      return;
    }
    throw new SessionException("Insufficient rigths");
  }

  public void process() throws Exception {
    String oper = request.getParameter("cOper");
    if (oper == null || oper.length() == 0) {
      printError("Required parameter 'cOper' is missing!");
      return;
    }
    String list = request.getParameter("cList");
    if (list == null || list.length() == 0) {
      printError("Required parameter 'cList' is missing!");
      return;
    }
    String listUser = request.getParameter("cUser");
    if (listUser == null || listUser.length() == 0) {
      listUser = user;
    } else {
      // The check runs only when cUser is given explicitly; the default owner is the caller.
      checkAccessTo(listUser);
    }

    String action = request.getParameter("cAction");
    DcAction dcAction = null;
    // With oper "list", dcAction stays null and no branch below matches, so the request ends in
    // the final else branch.
    if (!"list".equals(oper)) {
      if (action == null || action.length() == 0) {
        printError("Required parameter 'cAction' is missing!");
        return;
      }
      dcAction = DcActionManager.getActionForName(action);
    }
    if (!"list".equals(oper)) {
      dcAction.setList(listUser, list);
    }

    if (oper.equals("set")) {
      // The whole request parameter map is handed to the action together with the session.
      dcAction.processParamInput(request.getParameterMap(), session);
      printOK();
    } else if (oper.equals("delete")) {
      // The files returned by delete are passed to proliferateFile. The deleting user comes from
      // the session, not from cUser.
      GenericUserListImpl.proliferateFile(dcAction.delete(session, session.getUser()));
      printOK();
    } else {
      printError("Unrecognized operation: " + oper);
    }
  }

}
