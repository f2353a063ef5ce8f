/*
 * Runs the device configuration operation named by p_op, reading a multipart request, for Admin
 * sessions. Operations are tried in order: HL7-related requests are refused, "Change" sets the
 * printer configuration, "Delete…" removes a device, add and edit go through DicomToolbox and may
 * flag a DICOM restart, and "dcmServ" updates promiscuous mode and the MWL day window. A path that
 * flags a configuration change, or asks for a dicom restart, saves the system configuration. It
 * then restarts the component by running its ctrl script with stop and then start.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.DicomToolbox;
import imagemed.util.DeviceConfig;
import imagemed.util.Helper;
import imagemed.util.IMProperties;
import imagemed.util.MultipartRequest;
import imagemed.util.SystemConfig;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Device operations remote API
 *
 */
public class DeviceOper extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException, InsufficientRightsException {
    super.initAutotestLink(request, response);
    if( !session.getRights().hasRight(PacsRight.Admin)) {
      throw new SessionException("Insufficient rigths");
    }
  }

  public void process() throws Exception {
    // Parameters are read through MultipartRequest with the TMP directory, not from request
    // directly.
    MultipartRequest mp = new MultipartRequest(request, IMEnvBase.getEnv("TMP"));
    String parId = mp.getParameter("p_id");
    String parType = mp.getParameter("p_type");
    String parOp = mp.getParameter("p_op");
    String parPsc = mp.getParameter("p_psc");
    boolean pbscpCfg = false;

    // An explicit p_type takes precedence. Otherwise the type is derived from p_id, and it falls
    // back to "D" when neither gives a value.
    if (parType == null) {
      if (parId != null) {
        parType = DicomToolbox.getType(parId);
      }
      if (parType == null) {
        parType = "D"; // Default is DICOM device
      }
    }

    // Callers without Support are restricted: they cannot delete devices of type P or C.
    boolean isRestricted = !session.getRights().hasRight(PacsRight.Support);

    if (parOp == null) {
      printError("No device operation was provided");
      return;
    }

    if ("H".equals(parType)) {
      printError("HL7 is not supported in v8. To be redesigned");
      return;
    }

    if (
        "HL7msg".equals(parOp) ||
        "wfRep".equals(parOp) ||
        "wfOrd".equals(parOp) ||
        "msgFlow".equals(parOp) ||
        "HL7cfgCheck".equals(parOp)) {
      printError("HL7 is not supported in v8. To be redesigned");
      return;
    }
    if ("restart".equals(parOp) && "hl7".equals(mp.getParameter("p_restart"))) {
      printError("HL7 is not supported in v8. To be redesigned");
      return;
    }

    if (parOp.equals("Change")) {
      DicomToolbox.setDicomPrinterCfg(mp.getParameter("pr_cfg"));
      printOK();
      return;
    }
    if (parOp.startsWith("Delete")) {
      // For example, a type D device is deleted for any Admin, while a type P device is deleted
      // only when the session also has Support.
      if (!("P".equals(parType) || "C".equals(parType)) || !isRestricted) {
        DicomToolbox.removeDevice(parId);
        printOK();
        return;
      }
      printError("Has no Support right for this operation.");
      return;
    }
    if ("addDevice".equals(parOp) || "editDevice".equals(parOp)) {
      int todo = 0;
      if ("addDevice".equals(parOp)) {
        todo = DicomToolbox.addDeviceIface(session, mp);
      }
      if ("editDevice".equals(parOp)) {
        todo = DicomToolbox.editDeviceIface(session, mp);
      }
      // add and edit return a bit mask of follow-up work. NOTHING ends the request at once, and
      // only the STORESCPRESTART bit is acted on here.
      if (todo == DicomToolbox.NOTHING) {
        printOK();
        return;
      }
      if ((todo & DicomToolbox.STORESCPRESTART) != 0) {
        pbscpCfg = true;
      }
    }

    // The system configuration and the MWL file are loaded for every operation that gets this far,
    // even when they are not changed.
    SystemConfig cfg = new SystemConfig();
    boolean isPsc = cfg.getPromiscuousMode() == DeviceConfig.DcBool.TRUE;
    IMProperties mwlCf = new IMProperties();
    mwlCf.recRead(IMEnvBase.getEnv("DICOM_VAR") + "/mwl.cfg");
    // PEER, PORT and AE_TITLE are dropped from the in-memory copy before any write-back below.
    mwlCf.remove("PEER");
    mwlCf.remove("PORT");
    mwlCf.remove("AE_TITLE");
    // When the file lacks these keys the defaults are -1 for FROM_DAYS and 1 for TO_DAYS.
    String mwlFrom = mwlCf.getProperty("FROM_DAYS", "-1");
    String mwlTo = mwlCf.getProperty("TO_DAYS", "1");

    if ("dcmServ".equals(parOp)) {
      isPsc = "true".equals(parPsc);
      cfg.setPromiscuousMode(isPsc ? DeviceConfig.DcBool.TRUE : DeviceConfig.DcBool.FALSE);
      pbscpCfg = true;
      // A missing p_MWLfrom or p_MWLto keeps the value read from the file.
      mwlFrom = mp.getParameter("p_MWLfrom") != null ? mp.getParameter("p_MWLfrom") : mwlFrom;
      mwlTo = mp.getParameter("p_MWLto") != null ? mp.getParameter("p_MWLto") : mwlTo;
      mwlCf.setProperty("FROM_DAYS", mwlFrom);
      mwlCf.setProperty("TO_DAYS", mwlTo);
      mwlCf.recWrite(IMEnvBase.getEnv("DICOM_VAR") + "/mwl.cfg");
    }

    // Entered when a change flagged a restart, or when a restart request names a component.
    if (pbscpCfg || ("restart".equals(parOp) && mp.getParameter("p_restart") != null)) {
      List<String> comps = new LinkedList<>();
      if ("restart".equals(parOp)) {
        String component = mp.getParameter("p_restart");
        // Only "dicom" can be restarted on request; any other component name ends in an error
        // before anything runs.
        if ("dicom".equals(component)) {
          comps.add("dicom");
        } else {
          printError("Restarting component '" + component + "' is disabled");
          return;
        }
      }
      if (pbscpCfg) {
        cfg.save();
        // The contains check keeps dicom from being restarted twice when both paths ask for it.
        if (!comps.contains("dicom")) {
          comps.add("dicom");
        }
      }
      String[] compRestart = comps.toArray(new String[0]);
      if (null != compRestart) {
        if (0 < compRestart.length) {
          String home = IMEnvBase.getEnv("HOME");
          String[] env = {"HOME=" + home};
          String[] cmd = new String[2];
          for (int i = 0; i < compRestart.length; i++) {
            cmd[0] = home + "/component/" + compRestart[i] + "/ctrl";
            cmd[1] = "stop";
            Helper.runCommand(cmd, env);
            // A two-second pause separates stop from start for each component.
            Thread.sleep(2000);
            cmd[1] = "start";
            // The ctrl path is echoed before each start, so the output lists the restarted
            // components ahead of the OK status.
            out.println(home + "/component/" + compRestart[i] + "/ctrl");
            Helper.runCommand(cmd, env);
          }
        }
      }
      printOK();
      return;
    }
    // Also reached by addDevice or editDevice when the result is neither NOTHING nor has the
    // STORESCPRESTART bit set.
    printError("Unrecognized operation: " + parOp);
  }
}
