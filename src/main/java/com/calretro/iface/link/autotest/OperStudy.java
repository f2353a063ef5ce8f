/*
 * Deletes or forwards the studies named by cStudy. process reads the parameters, sends the request
 * to deleteStudies or forwardStudies depending on cOper, and reports success with printOK. Any
 * IMException is reported with printError. Each operation first checks its own right; on refusal
 * it writes a level-3 entry to the shared operation syslog and throws SessionException, which
 * process does not catch. It then checks that every study is eligible, logging the rejected UIDs
 * and throwing IMException before any study is touched. Forwarding makes two batch calls over the
 * same studies: first a target-host check, then the actual forward.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.http.rmi.AbstractStudyExecutable;
import imagemed.http.rmi.BatchStudyCaller;
import imagemed.http.rmi.RMISubstitute;
import imagemed.http.rmi.StudyForwarderExecutable;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.OperToolbox;
import imagemed.jsputil.StudyToolbox;
import imagemed.util.Helper;
import imagemed.util.OperLogEntry;
import imagemed.util.Syslog;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Deletes / forwards studies.
 * <br/>
 * GET parameters: 
 *   <ul>
 *    <li> cStudy: Study Instance UID (can be multiple)</li>
 *    <li> cOper: Operation, one of the following is accepted:
 *       <ul>
 *        <li> delete: deletes the study</li> 
 *        <li> immediate: deletes the study immediately</li> 
 *        <li> forward: forwards the study(/ies) to a given target </li> 
 *       </ul>
 *    </li>
 *    <li> cTarget: Target Device (can be multiple.<br/>
 *      This parameter is required only for forward operation.
 *     </li>
 *    <li> cForce: If true, the deletion is forced </li>
 *   </ul>
 */
public class OperStudy extends AutoTestLink
{
  /**
   * Shared by all instances, so every operation log entry from this link goes to one syslog
   * channel, whose facility is read from the LOG_OPER_FACILITY setting when the class loads.
   */
  static Syslog slog = new Syslog("ifaceoper",
      0,
      IMEnvBase.getEnv("LOG_OPER_FACILITY"));

  @Override
  protected void initAutotestLink(HttpServletRequest request,
      HttpServletResponse response) throws SessionException,
      IOException, InsufficientRightsException
  {
    // No rights check here, unlike the admin-only links. The required right depends on cOper, so
    // it is checked inside deleteStudies and forwardStudies.
    super.initAutotestLink(request, response);
  }

  /**
   * All-or-nothing: if even one study fails canDeleteStudy, StudyToolbox.deleteStudies is never
   * called, so none of the batch is deleted.
   */
  void deleteStudies(String[] studies, boolean isForced, boolean isImmediate)
      throws SessionException, IMException
  {
    // Builds ",uid" for each rejected study; substring(1) drops the leading comma. Example:
    // rejected A and C give ",A,C", which is reported as "UNDELETABLE: A,C".
    String noDelete = "";
    OperLogEntry logEntry; 

    if (!session.getRights().hasRight(PacsRight.Delete))
    {
      logEntry = new OperLogEntry(OperLogEntry.LEVEL.STUDY, "delete"); 
      logEntry.setField(
          OperLogEntry.FIELD.USER, user);
      logEntry.setField(
          OperLogEntry.FIELD.MESSAGE, "no rights");
      logEntry.log(this.session, slog, 3); 
             
      throw new SessionException("Insufficient rigths");
    }

    for (int i = 0; i < studies.length; i++)
    {
      if (!OperToolbox.canDeleteStudy(studies[i]))
        noDelete += "," + studies[i];
    }
    if (!"".equals(noDelete))
    {
      logEntry = new OperLogEntry(OperLogEntry.LEVEL.STUDY, "delete"); 
      logEntry.setField(
          OperLogEntry.FIELD.USER, user);
      logEntry.setField(
          OperLogEntry.FIELD.MESSAGE, "Study/Studies are undeletable" + noDelete.substring(1));
      logEntry.log(this.session, slog, 3); 
      throw new IMException("UNDELETABLE: " + noDelete.substring(1));
    }
    try
    {
      // Catching Throwable also turns Errors into an IMException, so process can report them as an
      // error line instead of letting them leave the request.
      StudyToolbox.deleteStudies(this.session, studies, this.user, isForced, null, isImmediate);
    }
    catch (Throwable th)
    {
      throw new IMException("An error occured while removing study! (" + th.getMessage() + ")");
    }
  }

  void forwardStudies(String[] studies, String[] targets)
      throws IMException, SessionException
  {
    OperLogEntry logEntry; 

    // Forwarding is gated on ForwardExport, a different right from the Delete right used by
    // deleteStudies.
    if (!session.getRights().hasRight(PacsRight.ForwardExport))
    {
      logEntry = new OperLogEntry(OperLogEntry.LEVEL.STUDY, "forward"); 
      logEntry.setField(
          OperLogEntry.FIELD.USER, user);
      logEntry.setField(
          OperLogEntry.FIELD.MESSAGE, "no rights");
      
      logEntry.log(this.session, slog, 3); 

      throw new SessionException("Insufficient rigths");
    }

    OperToolbox.CheckedStudies checkedStudies;
    try
    {
      checkedStudies = OperToolbox.getForwardableStudies(this.session, studies);
    }
    catch (Exception e)
    {
      // The original exception is only passed to Helper.defaultCatch. The client gets the generic
      // "FORWARD CHECK FAILED" text without the cause.
      Helper.defaultCatch(e);
      logEntry = new OperLogEntry(OperLogEntry.LEVEL.STUDY, "forward"); 
      logEntry.setField(
          OperLogEntry.FIELD.USER, user);
      logEntry.setField(
          OperLogEntry.FIELD.MESSAGE, "Forwardability check failed for study/ies " + String.join(",", studies));
      logEntry.log(this.session, slog, 3); 
      
      throw new IMException("FORWARD CHECK FAILED");
    }
    // Any bad study aborts the whole forward before either batch call runs; the bad UIDs are
    // joined the same way as in deleteStudies.
    if (checkedStudies.hasBadStudy())
    {
      StringBuffer noFwd = new StringBuffer();
      for (Iterator<String> i = checkedStudies.getBadStudies().iterator(); i.hasNext();)
      {
        noFwd.append(",").append(i.next());
      }
      logEntry = new OperLogEntry(OperLogEntry.LEVEL.STUDY, "forward"); 
      logEntry.setField(
          OperLogEntry.FIELD.USER, user);
      logEntry.setField(
          OperLogEntry.FIELD.MESSAGE, "Study/Studies are unforwardable" + noFwd.substring(1));
      logEntry.log(this.session, slog, 3); 
      
      throw new IMException("UNFORWARDABLE:" + noFwd.substring(1));
    }
    try
    {
      // The checker runs before the forwarder. The forwarder call is only reached if the checker
      // call returns without throwing.
      BatchStudyCaller.makeCallWithSession(this.session, studies,
          new ForwardHostCheckerExecutable(targets));
      BatchStudyCaller.makeCallWithSession(this.session, studies,
          new StudyForwarderExecutable(targets, user, false, false));
    }
    catch (Exception e)
    {
      // An IMException is rethrown as is to keep its message. Any other exception is wrapped with
      // its message; if that is null, process falls back to its default error text.
      if (e instanceof IMException)
        throw (IMException)e;
      throw new IMException(e.getMessage());
    }
  }

  /**
   * Batch executable of HUB type that only validates the forward targets. It has no useful result:
   * runLocal and combineResults both return null, and a failure shows up as an exception thrown by
   * checkforwardHost.
   */
  public static class ForwardHostCheckerExecutable
      extends
      AbstractStudyExecutable
  {

    private static final long serialVersionUID = 1L;

    private final String[] m_targets;

    /**
     * Constructor.
     */
    public ForwardHostCheckerExecutable(String[] targets)
    {
      super(AbstractStudyExecutable.ExecType.HUB);
      m_targets = targets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Serializable runLocal(Session session,
        RMISubstitute.RMIContext context) throws Exception
    {    
      // Stops at the first target that makes checkforwardHost throw, so later targets are not
      // checked.
      for (String target : m_targets)
        OperToolbox.checkforwardHost(target);
      return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractStudyExecutable getClone()
    {
      // The clone gets the same targets array reference, not a copy.
      return new ForwardHostCheckerExecutable(m_targets);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Serializable combineResults(Map<String, Serializable> res)
    {
      return null;
    }
  }


  @Override
  public void process() throws Exception
  {
    try
    {
      String[] studies = request.getParameterValues("cStudy");
      // With no cStudy at all, the error is raised before cOper is even looked at.
      if (studies == null)
        throw new IMException("Missing parameter: Study Instance UID");

      String parForced = request.getParameter("cForce");

      boolean isForced = false;
      // Only the exact string "true" forces deletion; anything else, or a missing cForce, means no
      // force.
      if ("true".equals(parForced))
        isForced = true;

      String parOper = request.getParameter("cOper");
      // "delete" and "immediate" share deleteStudies and differ only in the isImmediate flag. A
      // null or unknown cOper falls through to the final else.
      if ("delete".equals(parOper))
        deleteStudies(studies, isForced, false);
      else if ("immediate".equals(parOper))
        deleteStudies(studies, isForced, true);
      else if ("forward".equals(parOper))
      {
        String[] targets = request.getParameterValues("cTarget");
        if (targets == null)
          throw new IMException("Missing parameter: Target Devices");
        forwardStudies(studies, targets);
      }
      else
        throw new IMException("Missing or invalid operation");

      printOK();
    }
    catch (IMException imEx)
    {
      String errorMsg = imEx.getMessage();
      // IMException messages may be null, for example when a wrapped exception had no message, so
      // a fixed fallback text is used.
      if (errorMsg == null)
        errorMsg = "An error occured while saving data";
      printError(errorMsg);
    }

  }

}
