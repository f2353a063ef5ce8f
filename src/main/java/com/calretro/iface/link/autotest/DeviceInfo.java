/*
 * Reports which DICOM services a device given by 'p_id' is allowed to use, as '#SERVICE <code>
 * true|false' lines followed by the user ID and '#RESULT: OK'. initAutotestLink rejects sessions
 * without the Admin right before process runs. process first seeds every known DicomService code
 * as false and confirms that the device row exists. It then marks as true each service listed for
 * that device in the device service table.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.descriptors.devices.DicomService;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeviceInfo extends AutoTestLink {
    @Override
    protected void initAutotestLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, IOException, InsufficientRightsException {
        super.initAutotestLink(request, response);
        if (!session.getRights().hasRight(PacsRight.Admin)) {
            throw new SessionException("Insufficient rigths");
        }
    }

    public void process() throws Exception {
        String parId = request.getParameter("p_id");
        String parOp = request.getParameter("p_op");

        // Any 'p_op' value, even an empty one, stops the request before the device lookup.
        if (parOp != null) {
            // Operation requests are not supported in v8
            printError("'" + parOp + "' is not supported in v8. To be redesigned");
            return;
        }

        if (parId == null) {
            printError("Missing parameter: p_id");
            return;
        }

        String trgTbl = IMEnvBase.getEnv("TARGETTBL");
        String servTbl = IMEnvBase.getEnv("DEVSERVTBL");

        // Fill default service status list
        Properties serviceDict = new Properties();
        // Seeding all codes as false means services absent from the database still appear in the
        // output. A SERVICE value not among these codes is added by the later query as a new true
        // entry.
        for (DicomService service : DicomService.values()) {
            serviceDict.setProperty(service.getServiceCode(), "false");
        }

        // Check if the specified target exists
        try (
            PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT ID FROM " + trgTbl + " WHERE ID=?")
        ) {
            // The device ID is bound as a parameter; only the table names from the environment are
            // concatenated into the SQL.
            ps.setString(1, parId);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    printError("No such device: " + parId);
                    return;
                }
            }
        }

        // Get allowed services for the specified target
        try (
            PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SERVICE FROM " + servTbl + " WHERE DEVICE=?")
        ) {
            ps.setString(1, parId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    serviceDict.setProperty(rs.getString("SERVICE"), "true");
                }
            }
        }

        // Output services
        Enumeration<?> e = serviceDict.propertyNames();
        // Properties is hash based, so the service lines come out in no fixed order.
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String value = serviceDict.getProperty(key);
            out.println("#SERVICE " + key + " " + value);
        }

        out.println("#USERID: " + user);
        out.println("#RESULT: OK");
    }
}
