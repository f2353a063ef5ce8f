package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dotcom.DotcomConfig;
import imagemed.dotcom.multihub.CorrectionTool;
import imagemed.dotcom.multihub.StudyComparator;
import imagemed.imsession.IMEnvBase;
import imagemed.util.Helper;
import imagemed.util.MessageBox;
import imagemed.util.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Moves the study to another HUB server.
 * <br/>
 * GET parameters: 
 *   <ul>
 *    <li> cStudy: Study Instance UID </li>
 *    <li> cTarget: Device of the Target HUB </li>
 *    <li> cSession: Session ID of the previously started transaction </li>
 *   </ul>
 * POST parameters:
 *   <ul>
 *       <li> cStudy: Study Instance UID </li>
 *       <li> cSession: Session ID of the previously started forwarding transaction </li>
 *       <li> cUser: Initial user of the forwarding transaction </li>
 *       <li> cNumFiles: Number of Tar.gz files </li>
 *       <li> cHubX: Device of the Source HUB, where X is the ordinal number of the files </li>
 *       <li> cFileX: Input File with stream from the source HUB, where X is the ordinal number of the files </li>
 *       <li> cDelReport: true if the reports need to be deleted </li>
 *       <li> cMove: true if the opertation is move and not copy </li>
 *   </ul>
 */
public class MoveStudy extends AutoTestLink
{
  @Override
  protected void initAutotestLink(HttpServletRequest request,
      HttpServletResponse response) throws SessionException,
      IOException, InsufficientRightsException
  {
    super.initAutotestLink(request, response);
    if (!session.getRights().hasRight(PacsRight.Admin))
      throw new SessionException("Insufficient rigths");
  }

  /**
   * Returns true only when "multihub.<sessionId>.tar.gz" resolves to the same TMP directory as
   * "multihub.tar.gz". A session ID holding "/" or ".." that leads elsewhere fails, so cSession
   * cannot steer later temp file paths out of TMP.
   */
  private static boolean isWithinTmpDir(String sessionId) throws IOException
  {
    String tmp = IMEnvBase.getEnv("TMP");
    File base = new File(tmp + "/multihub.tar.gz").getCanonicalFile().getParentFile();
    File dir = new File(tmp + "/multihub." + sessionId + ".tar.gz").getCanonicalFile().getParentFile();
    return base != null && base.equals(dir);
  }

  @Override
  public void process() throws Exception
  {
  
    String parStudy = request.getParameter("cStudy");
    String parTarget = request.getParameter("cTarget");
    String parSession = request.getParameter("cSession");
    List<String> hubs = DotcomConfig.getConfig()
        .getHubs(DotcomConfig.selfId(), DotcomConfig.selfId());
    MessageBox mb;

    //
    // Check mandatory parameters
    //

    if (parStudy == null || "".equals(parStudy))
    {
      printError("Missing parameter: cStudy");
      return;
    }
    
    if (parTarget == null || "".equals(parTarget))
    {
      printError("Missing parameter: cTarget");
      return;
    }

    //
    // Check owner device and if the target device is obsolate cancel the forward request
    //
    boolean isNewSession = false;
    // A missing cSession starts a new transaction with a generated ID, time plus counter. A
    // supplied one must first pass the TMP directory check, because it becomes part of temp file
    // names.
    if(parSession == null)
    {
      parSession = "" + System.currentTimeMillis() + "." + Helper.getCounter();
      isNewSession = true;
    }
    else if (!isWithinTmpDir(parSession))
    {
      printError("Invalid parameter: cSession");
      return;
    }

    StudyComparator sc = new StudyComparator(parSession, parStudy);
    try
    {
      // The second argument is false only for a freshly generated session, so data from an earlier
      // transaction is compared only when the caller continues one.
      if (!sc.collectStudyData(session, !isNewSession))
      {
        printError("Study might be changed on the HUB server.");
        return;
      }
    }
    catch (Exception ex)
    {
      printError("Error collecting study data from HUB servers.");
      return;
    }
    String[] devices = sc.getDevices(session);
    if (devices == null || devices.length < 1)
    {
      printError("Study data could not be collected from the owner HUB server.");
      return;
    }

    // A move is done only when exactly one HUB holds the study. Several owners are rejected before
    // anything is locked or copied.
    if(devices.length > 1)
    {
      printError("Needs to run multiple HUB cleanup tool");
      return;
    }
    
    if(parTarget.equals(devices[0]))
    {
      printError("Target is the same device that the study already resides");
      return;
    }

    if (!hubs.contains(parTarget))
    {
      printError("Target is not a hub of " + DotcomConfig.selfId());
      return;
    }
    
    //
    // System lock and repoint the study to the target device
    //
    if (parTarget!=null && StudyComparator.rmiIsStudyObsoleteAt(null, parStudy, parTarget))
    {
      printError("The study cannot be moved to "
          + parTarget + ". The study is obsolete at that HUB.");
      return;
    }
    
    // Any existing lock is released first, passing false where the system-level unlock below
    // passes true. After that the system lock is taken.
    if (false == sc.lock("Unlock", session.getSessionId(), false, session, new Vector<String>()))
    {
      printError("Error at Unlocking study");
      return;
    }
    
    mb = CorrectionTool.systemLock(sc, session);
    
    // A non-null MessageBox means the system lock failed. The study is then system-unlocked, and
    // the move still goes on if that unlock succeeds.
    if (mb != null)
    {
      if (false == sc.lock("Unlock", session.getSessionId(), true, session, new Vector<String>()))
      {
        printError("Error at System Unlock Study");
        return;
      }
    }

    //
    // Get all study data (except reports) from the hubs one by one and collect the tar.gz files
    //

    MultipartRequest mpr = new MultipartRequest();

    mpr.addParam("cStudy", parStudy, 0);
    mpr.addParam("cSession", parSession, 0);
    if (user != null)
      mpr.addParam("cUser", user, 0);

    int s1, i, numTarFiles = 0;
    s1 = devices.length;

    // Only one device is left by now, and it is not the target. The loop still skips the target,
    // so it stays correct if more devices are ever allowed.
    for (i = 0; i < s1; i++)
    {
      if (!parTarget.equals(devices[i]))
      {
        File dataFile = new File(IMEnvBase.getEnv("TMP")
            + "/multihub." + parSession + "." + devices[i] + ".tar.gz");
        mb = CorrectionTool.getObjectsFrom(dataFile, parStudy, parSession, devices[i],
            true, true, null, user, parTarget);
        if (mb != null)
        {
          printError("Error at Multipart Request to be sent to the HUB the study will remain on");
          return;
        }
        // Zero-length archives are left out and do not increase numTarFiles, so cHubN/cFileN stay
        // numbered without gaps, from 0 to numTarFiles-1.
        if (!(dataFile.length() == 0)) // empty archives are not uploaded
        {
          mpr.addParam("cHub" + numTarFiles, devices[i], 0);
          mpr.addParam("cFile" + numTarFiles, dataFile.getAbsolutePath(), 1);
          numTarFiles++;
        }
      }
    }
    
    //
    // Upload everything to the target hub one by one, extract and forward
    //
    mpr.addParam("cNumFiles", "" + numTarFiles, 0);
    
    mpr.addParam("cDelReport", "false", 0);
    mpr.addParam("cMove", "true", 0);
    // Ownership goes to the target before the data is uploaded. If the upload fails afterwards,
    // the study is already repointed and is not unlocked here.
    mb = CorrectionTool.setOwnerTo(session, parTarget, parStudy);
    
    if (mb != null)
    {
      printError("Error at Setting target device to be the owner");
      return;
    }
    
    mb = CorrectionTool.putObjectsTo(session, parTarget, mpr);
    
    if (mb != null)
    {
      printError("Error at Putting object data to the HUB");
      return;
    }
    
    // Only after the target has the data are the other HUBs marked obsolete. This runs last so the
    // study is never obsolete everywhere.
    mb = CorrectionTool.obsoleteStudy(session, parStudy, parSession, null, user, parTarget);
    
    if (mb != null)
    {
      printError("Error setting study obsolete in other HUBs");
      return;
    }
    try
    {
      // The final system unlock runs after every step succeeded. Its boolean result is ignored,
      // and only an exception is reported.
      sc.lock("Unlock", session.getSessionId(), true, session, new Vector<String>());
    }
    catch (Exception ex)
    {
      printError("Error at unlocking Study");
      return;
    }
    printOK();
  }
}
