/*
 * Checks the task queue for tasks whose content contains any of the 'cPattern' values and prints
 * OK only when none match. An administrator session is required before process runs. process
 * builds one query with an OR of LIKE conditions and binds each pattern escaped and wrapped in
 * '%'. It then either counts the matches or, with cDebug=true, lists their content.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This link checks whether tasks matching a particular pattern are present in the queue
 *
 */
public class Q3 extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException, InsufficientRightsException {
    super.initAutotestLink(request, response);
    if (!session.getRights().hasRight(PacsRight.Admin)) {
      // Insufficient rights
      throw new SessionException("Insufficient rigths");
    }
  }

  public void process() throws Exception {

    String[] patterns = request.getParameterValues("cPattern");
    boolean isDebug = "true".equals(request.getParameter("cDebug"));

    // Without patterns the query has no WHERE clause, so any task in the queue counts as a match.
    boolean hasPatterns = (patterns != null) && (patterns.length > 0);

    StringBuilder sbQuery = new StringBuilder(512);

    // Build SQL query
    sbQuery.append("select ");
    if (isDebug) {
      sbQuery.append("TQCONTENT");
    }
    else {
      sbQuery.append("count(*)");
    }
    sbQuery.append(" from ").append(IMEnvBase.getEnv("TASKQUEUETBL"));
    if (hasPatterns) {
      sbQuery.append(" WHERE (TQCONTENT LIKE ? ESCAPE '!')");
      // There is one LIKE condition per pattern. The loop starts at 1 because the WHERE clause
      // already holds the first, which keeps the placeholder count equal to patterns.length.
      for (int i=1; i < patterns.length; ++i) {
        sbQuery.append(" OR (TQCONTENT LIKE ? ESCAPE '!')");
      }
    }

    boolean hasMatching = false;
    try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sbQuery.toString())) {
      if (hasPatterns) {
        // Set query parameters
        int i = 0;
        // '!' must be doubled first, or the '!' added before '%', '_' and '[' would be doubled as
        // well. For example, '50%_a' becomes '50!%!_a' and is bound as '%50!%!_a%'.
        for (String pattern : patterns) {
          // Take care of special characters required by 'LIKE' function
          String escaped = pattern
              .replace("!", "!!")
              .replace("%", "!%")
              .replace("_", "!_")
              .replace("[", "![");

          ps.setString(++i, "%" + escaped + "%");
        }
      }
      ResultSet rs = ps.executeQuery();

      if (isDebug) {
        // Just print all matching tasks
        out.println("Matching tasks: ");

        while (rs.next()) {
          hasMatching = true;
          out.println("  " + rs.getString(1));
        }
      }
      else if (rs.next()) {
        // In count mode one row is expected, and hasMatching is true when the count is above zero.
        hasMatching = (0 < rs.getInt(1));
      }
    }
    catch (SQLException sqlEx) {
      printError("sql error: " + sqlEx.getMessage());
      return;
    }

    // Print 'OK' if there is no matching task
    if (hasMatching) {
      printError("tasks were found");
    }
    else {
      printOK();
    }
  }
}
