/*
 * Reports which DICOM services are enabled for the device id given in p_id, and only an Admin
 * session is accepted. The rights check in initAutotestLink runs after the base initialisation.
 * process first confirms that a row with that id exists in the table named by TARGETTBL. It then
 * marks each service listed for the device in the DEVSERVTBL table as true, in a dictionary seeded
 * with every known service code set to false. It prints one #SERVICE line per entry, then the user
 * and the OK result.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.settings.devices.DicomService;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Device Info remote API
 *
 */
public class DeviceInfo extends AutoTestLink {

  @Override
  protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException {
    super.initAutotestLink(request, response);
    // The rights check reads the session only after the base initialisation has returned, so it
    // must follow the super call.
    if( !session.getRights().hasRight(PacsRight.Admin)) {
      throw new SessionException("Insufficient rigths");
    }
  }

  public void process() throws Exception {

    String parId = request.getParameter("p_id");
    String parOp = request.getParameter("p_op");

    // Any p_op value is refused, so only the read-only report below is served.
    if (parOp != null) {
      printError("'" + parOp + "' is not supported in v8. To be redesigned");
      return;
    }

    if (parId == null) {
      printError("Missing parameter: p_id");
      return;
    }

    String trgTbl = IMEnvBase.getEnv("TARGETTBL");
    String servTbl = IMEnvBase.getEnv("DEVSERVTBL");
    // Seeding every DicomService code with "false" makes the output list all known services, not
    // just the enabled ones. For example, if the device has one service row, that code prints true
    // and every other known code prints false.
    Properties serviceDict = new Properties();
    for (DicomService service : DicomService.values()) {
      serviceDict.setProperty(service.getServiceCode(), "false");
    }
    PreparedStatement devStmt = IMEnv.getDB().prepareStatement(
        "SELECT ID FROM " + trgTbl + " WHERE ID=?");
    devStmt.setString(1, parId);
    // Both the statement and the result set are closed by try-with-resources. Returning when there
    // is no row skips the service query entirely.
    try (PreparedStatement devRes = devStmt; ResultSet rs = devRes.executeQuery()) {
      if (!rs.next()) {
        printError("No such device: " + parId);
        return;
      }
    }

    PreparedStatement servStmt = IMEnv.getDB().prepareStatement(
        "SELECT SERVICE FROM " + servTbl + " WHERE DEVICE=?"
    );
    servStmt.setString(1, parId);
    try (PreparedStatement servRes = servStmt; ResultSet servRs = servRes.executeQuery()) {
      while (servRs.next()) {
        // A SERVICE value that is not among the known codes is added as a new true entry instead
        // of being ignored.
        serviceDict.setProperty(servRs.getString("SERVICE"), "true");
      }
    }

    // Properties enumerates in hash order, so the #SERVICE lines come out in no fixed order.
    for (Enumeration<?> keys = serviceDict.propertyNames(); keys.hasMoreElements(); ) {
      String key = (String) keys.nextElement();
      String value = serviceDict.getProperty(key);
      out.println("#SERVICE " + key + " " + value);
    }
    out.println("#USERID: " + user);
    out.println("#RESULT: OK");
  }

}
