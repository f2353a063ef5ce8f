/*
 * Recollects the Dotcom configuration into out for Admin sessions and then reports whether that
 * succeeded. Any Throwable from DotcomConfig.reCollect is captured instead of thrown, so a status
 * line can still follow the collected output.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import imagemed.dotcom.DotcomConfig;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dotcom config file collector remote API
 *
 */
public class GetDotcomConfig extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException {
    super.initAutotestLink(request, response);
    if( !session.getRights().hasRight(PacsRight.Admin)) {
      throw new SessionException("Insufficient rigths");
    }
  }

  public void process() throws Exception {
    String devId = null;
    Throwable collectException = null;
    try {
      DotcomConfig.reCollect(out, devId);
    } catch (Throwable th) {
      collectException = th;
    }
    // With serialize=true the response reports FAILED with a permission message. This happens
    // after reCollect has already written its output.
    if (devId != null || "true".equals(request.getParameter("serialize"))) {
      out.println("#USERID: " + user);
      out.println("#RESULT: FAILED");
      out.println("You don't have permission to access this page!");
    } else {
      if (collectException == null) {
        printOK();
      } else {
        // The captured throwable's message is appended as is and may be null.
        printError("Could not collect Dotcom data: " + collectException.getMessage());
      }
    }
  }
}
