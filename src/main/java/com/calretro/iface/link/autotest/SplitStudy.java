/*
 * Autotest link for users with the Edit right that splits a study with a Splitter built from the
 * request. process requires a study and cOp equal to "Split". It then calls save, load and
 * checkSplit in that order, refuses a locked study with a message naming the lock owner and age,
 * and runs doSplit. An IOException is rethrown to the caller; any other exception is reported with
 * the splitter's own error message.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.jsputil.ReportToolbox;
import imagemed.jsputil.Splitter;
import imagemed.types.string.IMTypePN;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Splits a study into pieces by instances.
 * <br/>
 * <b>Output:</b><br/>
 * OK if the Split was successful<br/>
 * an error message if the split fails
 *
 */
public class SplitStudy extends AutoTestLink
{
  static final boolean FORCE = true;

  @Override
  protected void initAutotestLink(HttpServletRequest request,
      HttpServletResponse response) throws SessionException,
          IOException, InsufficientRightsException
      {
    super.initAutotestLink(request, response);
    if (!session.getRights().hasRight(PacsRight.Edit))
      throw new SessionException("Insufficient rigths");
      }

  @Override
  public void process() throws Exception
  {
    Splitter splitter = new Splitter(this.request, "cases/index.jsp");
    // Both conditions must hold: a resolved study and the literal operation "Split". Otherwise
    // nothing is saved.
    if (splitter.getStudy() == null || !"Split".equals(request.getParameter("cOp")))
    {
      printError("Missing mandatory parameters");
      return;
    }
    try
    {
      splitter.save(true);
      splitter.load();
      splitter.checkSplit(session);
      LockDescriptor lockDesc = splitter.isStudyLocked(session);
      if (lockDesc != null)
      {
        String lockerName = lockDesc.getLockOwner();
        String lockAge = "" + lockDesc.getLockAge();
        lockerName = null == lockerName ? "unknown user"
            : IMTypePN.displayOrdinaryText(session, lockerName);
        lockAge = ReportToolbox.getLockAgeMessage(lockAge);
        // Keeps only the text after the first four characters of the age message, trimmed and
        // prefixed with a space. Example: "abcd 5 min" becomes " 5 min". A message of four
        // characters or fewer is appended unchanged.
        if (lockAge.length() > 4)
        {
          lockAge = " " + lockAge.substring(4).trim() + "";
        }
        printError("study is locked by " + lockerName + lockAge);
        return;
      }
      if (splitter.doSplit(session))
      {
        printOK();
      }
      else
      {
        printError(splitter.getErrorMsg());
      }
    }
    catch (IOException ioEx)
    {
      // Rethrown separately so that output failures reach the caller instead of being turned into
      // printError.
      throw ioEx;
    }
    catch (Exception ex)
    {
      // Failures from checkSplit, doSplit or the lock lookup all end here and are reported with
      // the splitter's error text.
      printError(splitter.getErrorMsg());
    }
  }
}
