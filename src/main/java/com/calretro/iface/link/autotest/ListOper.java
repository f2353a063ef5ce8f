/*
 * Reads, stores or deletes a user's list file. After the operation and list name are validated,
 * the owner defaults to the caller, and naming any other owner requires Admin. Rights are captured
 * once during initialisation into hasAdminRight and hasSupportRight. Those flags gate hidden lists
 * (names starting with ".") and the system archive filter.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.app.broker.table.internals.action.UserListImpl;
import com.calretro.pacs.app.broker.table.internals.lists.GenericUserListImpl;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.common.interfaces.list.UserList;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import imagemed.imsession.IMEnvBase;
import imagemed.util.Helper;
import imagemed.util.MultipartParser;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Save and delete user list remote API
 *
 */
public class ListOper extends AutoTestLink {

  /*
   * No admin rigths
   *   Operation get
   *   Operation store if list starts with '.' is denied
   *   Operation store if target user is not user is denied
   *
   */

  boolean hasAdminRight;
  /**
   * Set in initAutotestLink and read in checkAccessTo and process, which therefore depend on
   * initialisation having run first.
   */
  boolean hasSupportRight;

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException, InsufficientRightsException {
    super.initAutotestLink(request, response);
    hasAdminRight = session.getRights().hasRight(PacsRight.Admin);
    hasSupportRight = session.getRights().hasRight(PacsRight.Support);
  }

  private void checkAccessTo(String user) throws SessionException {
    if (hasAdminRight || (user != null && user.equals(this.user))) {
      return;
    }
    throw new SessionException("Insufficient rigths");
  }

  /**
   * Accepts only a bare file name: no slash or backslash, not "." or "..", and unchanged by
   * File.getName. For example, "a/b" and ".." are rejected, while ".archive" passes.
   */
  private static boolean isPlainListName(String name) {
    return name.indexOf('/') < 0 && name.indexOf('\\') < 0
        && !".".equals(name) && !"..".equals(name)
        && new File(name).getName().equals(name);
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
    if (!isPlainListName(list)) {
      printError("Invalid list name: " + list);
      return;
    }
    String listUser = request.getParameter("cUser");
    if (listUser == null || listUser.length() == 0) {
      listUser = user;
    } else {
      checkAccessTo(listUser);
    }

    if (oper.equals("get")) {
      // The file path comes from getListFileName with 0 as its first argument. A null from
      // readTextFile is reported as a missing list.
      String content = Helper.readTextFile(GenericUserListImpl.getListFileName(0, listUser, list));
      if (content == null) {
        printError("The requested list could not be found.");
        return;
      }
      out.println("#USERID: " + user);
      // The list content starts on the line after #RESULT:, and no separate OK status is printed.
      out.println("#RESULT:\n" + content);
    } else if (oper.equals("store")) {
      String content = request.getParameter("cContent");
      // The content comes from cContent, URL-decoded as UTF-8. If cContent is absent, it is read
      // from the uploaded file named by cFile, parsed by MultipartParser with the TMP directory.
      if (content == null) {
        MultipartParser mpParams = new MultipartParser(request, IMEnvBase.getEnv("TMP"));
        String parTmpFileName = mpParams.getParameter("cFile");
        if (parTmpFileName == null || !(new File(parTmpFileName).exists())) {
          printError("The parameter 'cContent' or 'cFile' should be present.");
          return;
        } else {
          content = Helper.readTextFile(parTmpFileName);
        }
      } else {
        content = Helper.URLDecodeUTF8(content);
      }

      // A hidden list, whose name begins with ".", needs Admin whoever the owner is.
      if (list.startsWith(".")) {
        if (!hasAdminRight) {
          printError("Saving a hidden list requires admin rights!");
          return;
        }
      }
      // The @system archive filter also needs Support, and the existing archive list is backed up
      // before it is overwritten.
      if (list.equals(".archive") && listUser.equals("@system")) {
        if (!hasSupportRight) {
          printError("Saving an archive filter requires support rights!");
          return;
        }
        UserListImpl.backupArchiveList(session);
      }
      Helper.writeTextFile(GenericUserListImpl.getListFileName(0, listUser, list), content);
      printOK();
    } else if (oper.equals("delete")) {
      UserList userList = new UserListImpl();
      userList.setUser(listUser);
      userList.setList(list);
      // The list is deleted with false as the second argument, and the returned files are passed
      // to proliferateFiles.
      GenericUserListImpl.proliferateFiles(userList.delete(session, false));
      printOK();
    } else {
      printError("Unrecognized operation: " + oper);
    }
  }

}
