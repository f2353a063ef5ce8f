/*
 * Returns the raw contents of a study's storestate.rec file, for Admin sessions. The study UID in
 * cSTYIUID selects the data location through RepositoryHandler, and the file under its .info
 * directory is printed unchanged.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import imagemed.util.Helper;
import imagemed.util.RepositoryHandler;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Study store state remote API
 *
 */
public class GetStoreState extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException {
    super.initAutotestLink(request, response);
    if( !session.getRights().hasRight(PacsRight.Admin)) {
      throw new SessionException("Insufficient rigths");
    }
  }

  public void process() throws Exception {
    String study = request.getParameter("cSTYIUID");
    if (study == null) {
      printError("Study Instance UID parameter missing");
      return;
    }

    // For example, if getLocation returns /data/x, the file read is /data/x/.info/storestate.rec.
    String storestateFileName = RepositoryHandler.getLocation(RepositoryHandler.DATA, study) + "/.info/storestate.rec";
    // Existence is checked first so that a missing file gives an explicit error status.
    if (!new File(storestateFileName).exists()) {
      printError("storestate.rec file does not exist.");
      return;
    }
    // No OK status is printed on success, so the caller receives only the file text.
    out.print(Helper.readTextFile(storestateFileName));
  }

}
