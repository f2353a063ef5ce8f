/*
 * Admin-only autotest link: initAutotestLink throws SessionException for a session without the
 * Admin right, and process answers every request that gets through with the fixed error text "Not
 * yet implemented" via printError.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserOper extends AutoTestLink
{
  String userID;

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
    printError("Not yet implemented");
  }
}
