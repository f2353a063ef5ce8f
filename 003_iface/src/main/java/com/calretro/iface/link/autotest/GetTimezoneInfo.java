/*
 * Prints the time zone of a session: by default the caller's own, or for an Admin caller the
 * web-service session named by sessionid. Any session passes initialisation; the Admin check
 * applies only when sessionid is supplied. Only the getSessionTZ operation is served.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.descriptors.usermanager.Session;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;
import com.calretro.pacs.services.usermanager.tomcat.EnvelopeManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Session time zone remote API
 *
 */
public class GetTimezoneInfo extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException {
    super.initAutotestLink(request, response);
  }

  public void process() throws Exception {
    String sessionID = request.getParameter("sessionid");
    Session theSession = session;
    if( sessionID != null) {
      if( !session.getRights().hasRight(PacsRight.Admin)) {
        throw new SessionException("Insufficient rigths");
      }
      try {
        EnvelopeManager em = EnvelopeManager.getInstance(request, response);
        // The id is looked up as a web-service session and then validated by check. A
        // SessionException from either step is rethrown to the caller.
        theSession = em.check(em.lookupWebserviceSession(sessionID));
      } catch( SessionException e) {
        throw e;
      }
    }

    String oper = request.getParameter("cOper");
    if ("getSessionTZ".equals(oper)) {
      // The time zone line is written before the OK status rather than after it.
      out.println(theSession.getTimeZone());
      printOK();
    } else {
      printError("Unrecognized operation: " + oper);
    }
  }
}
