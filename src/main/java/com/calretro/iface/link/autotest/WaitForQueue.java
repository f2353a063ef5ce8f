package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnvBase;
import imagemed.util.CreateTaskFile;
import imagemed.util.Helper;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Waits for the task queue to become empty.<br/>
 * POST parameters: 
 *   <ul>
 *    <li> cMaxRetry: maximum number of task queue status checks to perform </li>
 *   </ul>
 *   
 *  <b>Results:</b><br/>
 *  WAIT: Task queue check process still is running <br/>
 *  OK: The task queue check process found the task queue empty <br/>
 *  FAILED: The task queue check process found maximum tries exceeded
 */
public class WaitForQueue extends AutoTestLink
{
  /**
   * Marker files hold the state between polls: run means the check is in progress, end means the
   * queue emptied, err means the retries ran out.
   */
  static String runFile = IMEnvBase.getEnv("TMP") + "/waitForTaksQueue.run";
  static String errFile = IMEnvBase.getEnv("TMP") + "/waitForTaksQueue.err";
  static String endFile = IMEnvBase.getEnv("TMP") + "/waitForTaksQueue.end";

  static void removeFile(String fname)
  {
    File f = new File(fname);
    if (f.exists())
      f.delete();
  }

  static void removeFiles()
  {
    removeFile(runFile);
    removeFile(errFile);
    removeFile(endFile);
  }

  @Override
  protected void initAutotestLink(HttpServletRequest request,
      HttpServletResponse response) throws SessionException,
      IOException, InsufficientRightsException
  {
    super.initAutotestLink(request, response);
    if (!session.getRights().hasRight(PacsRight.Admin))
      throw new SessionException("Insufficient rigths");
  }

  @Override
  public void process() throws Exception
  {
    String parRetry = request.getParameter("cMaxRetry");
    // Defaults to 10 retries. Only digits are accepted because the value is pasted into a shell
    // command line.
    if (parRetry == null)
      parRetry = "10";
    else if (!parRetry.matches("\\d+"))
    {
      // the value is passed to a shell command
      printError("Invalid parameter: cMaxRetry");
      return;
    }

    // A finished result is reported once and then the markers are cleared, so the next call starts
    // a new check.
    if (new File(endFile).exists())
    {
      removeFiles();
      out.print("OK");
      return;
    }

    if (new File(errFile).exists())
    {
      removeFiles();
      out.print("FAILED");
      return;
    }

    if (new File(runFile).exists())
    {
      out.print("WAIT");
      return;
    }
    // The run marker is written before the task is queued, so calls made meanwhile answer WAIT
    // instead of starting a second check.
    Helper.writeTextFile(runFile, "Running");

    String taskCmd = IMEnvBase.getEnv("TOOLS_HOME")
        + "/waitForQueueTask.sh -o touch -O \"" + endFile + "\" -f touch -F \"" + errFile + "\" -R "
        + parRetry;

    CreateTaskFile.createTaskFileNative("WAIT_FOR_QUEUE", taskCmd, "sh");
    out.print("WAIT");
  }

}
