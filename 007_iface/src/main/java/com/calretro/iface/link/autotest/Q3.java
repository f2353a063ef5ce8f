package com.calretro.iface.link.autotest;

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
 * Searches for matching tasks in the taskqueue database.
 * <br/>
 * POST parameters: 
 *   <ul>
 *    <li> cPattern: task pattern (can be more then one)</li>
 *    <li> cDebug: creates a list with all matching tasks if set to true, default: false </li>
 *   </ul>
 *  <br/>
 *  <b>Result:</b><br/>
 *  OK if no matching tasks found.<br/>
 *  An error otherwise, preceded by the list of matching tasks if cDebug == true.
 */
public class Q3 extends AutoTestLink
{
  @Override
  protected void initAutotestLink(HttpServletRequest request,
      HttpServletResponse response) throws SessionException,
      IOException
  {
    super.initAutotestLink(request, response);
    if (!session.getRights().hasRight(PacsRight.Admin))
      throw new SessionException("Insufficient rigths");

  }
  
  @Override
  public void process() throws Exception
  {
    String[] patterns = request.getParameterValues("cPattern");
    boolean isDebug =  "true".equals(request.getParameter("cDebug"));
    // With no patterns the query has no WHERE clause, so every task counts as a match.
    boolean hasPatterns = patterns != null && patterns.length > 0;
    
    StringBuilder sbQuery = new StringBuilder(512);
    sbQuery.append("select ");
    if(isDebug)
      sbQuery.append("TQCONTENT");
    else
      sbQuery.append("count(*)");
    sbQuery.append(" from ").append(IMEnvBase.getEnv("TASKQUEUETBL"));
    if(hasPatterns)
    {
      // Each pattern adds one OR'ed LIKE placeholder, so n patterns bind parameters 1..n in the
      // loop below.
      sbQuery.append(" WHERE (TQCONTENT LIKE ? ESCAPE '!')");
      for(int i = 1; i < patterns.length; i++)
        sbQuery.append(" OR (TQCONTENT LIKE ? ESCAPE '!')");
    }
    
    boolean hasMatching = false;
    try(PreparedStatement ps = IMEnv.getDB().prepareStatement(sbQuery.toString()))
    {
      if(hasPatterns)
      {
        int i = 0;
        for(String pattern : patterns)
        {
          // Escaping !, %, _ and [ characters with !
          String escaped = pattern.replace("!", "!!")
              .replace("%", "!%").replace("_", "!_").replace("[", "![");
          // Substring match: the pattern "a_b" is bound as "%a!_b%".
          ps.setString(++i, "%" + escaped + "%");
        }
      }
      ResultSet rs = ps.executeQuery();
      if(isDebug)
      {
        out.println("Matching tasks: ");
        while(rs.next())
        {
          hasMatching = true;
          out.println("  " + rs.getString(1));
        }
      }
      else if(rs.next())
        hasMatching = 0 < rs.getInt(1);
    }
    catch (SQLException sqlEx)
    {
      printError("sql error: " + sqlEx.getMessage()); 
      return;
    }
    if(hasMatching)
      printError("tasks were found");
    else
      printOK();
  }
}
