/*
 * Logs a client in from the 'userid' and 'passwd' request parameters through the user manager
 * facade and writes the new session ID back as plain text. initLink only stores the request and
 * response, so process runs without an existing session and fills the inherited session field
 * itself from the checked login envelope. Every refusal is answered with 403 and the same text,
 * while the log records which check failed.
 */
package com.calretro.iface.link;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This link performs login using user/password
 *
 */
public class Login extends EPWLink {
  private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.Login");

  @Override
  protected void initLink(HttpServletRequest request, HttpServletResponse response) {
    // This link does not require a valid session
    this.request = request;
    this.response = response;
  }

  /**
   * The access log line is the client address, a space, then the path; the 1024 capacity is only
   * an initial size.
   */
  @Override
  protected void log(String path) {
    StringBuilder sb = new StringBuilder(1024);
    sb.append(request.getRemoteAddr()).append(" ")
        .append(path);
    logger.info(sb.toString());
  }

  public void process() throws Exception {

    // Instantiate user manager session
    UserManagerFacade userManager = (UserManagerFacade)
                                    Connector.getInstance().get(UserManagerFacade.Caller);

    // Refuse to process requests that would require more than a single
    // cycle to complete the login process
    if (userManager.isMultilevelAuthSet()) {
      logger.error("Multilevel authentication needed");
      printError(403, "Login failed");
      return;
    }

    // Verify authentication paraemters
    String userId = request.getParameter("userid");
    if (userId == null) {
      logger.error("Missing user ID");
      printError(403, "Login failed");
      return;
    }
    String password = request.getParameter("passwd");
    if (password == null) {
      logger.error("Missing password");
      printError(403, "Login failed");
      return;
    }

    // login returns an envelope that checkEnvelope turns into the session. A SessionException from
    // either call ends the request with 403, so session is used below only when both calls
    // succeed.
    try {
      Envelope envelope = userManager.login(request, response, userId, password);
      session = userManager.checkEnvelope(request, response, envelope);
    } catch ( SessionException e ) {
      // Login failed
      logger.error("Login failed");
      printError(403, "Login failed");
      return;
    }

    // Log access
    logger.info("Session created for '" + session.getUser().getUserId()
                + "' at '" + session.getClientAddress().getHostAddress() +
                "': " + session.getSessionId());

    // Deliver session ID to the client
    response.setContentType("text/plain");
    // The body holds only the session ID, printed without a trailing newline.
    response.getOutputStream().print(session.getSessionId());
  }
}
