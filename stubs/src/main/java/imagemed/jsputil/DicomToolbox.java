// Stand-in for the PACS host (not part of this module): DICOM device administration of the admin pages: devices in TARGETTBL (ID, TYPE D/P/C/..., HOSTNAME, HOSTIP, AETITLE, PORT), their DICOM services in DEVSERVTBL, the DICOM printers' configuration $DICOM_VAR/printer.cfg. Request parameters: p_id, p_type, p_host, p_ip, p_aet, p_port, p_services (service codes, comma-separated).
package imagemed.jsputil;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.util.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

public class DicomToolbox
{
    /** Nothing else to do after a device change. */
    public static final int NOTHING = 0;
    /** The DICOM server (store SCP) has to restart to take the change. */
    public static final int STORESCPRESTART = 1;

    /** The type of the device; null if there is no such device. */
    public static String getType(String id) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT TYPE FROM " + IMEnvBase.getEnv("TARGETTBL") + " WHERE ID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Stores the DICOM printers' configuration. */
    public static void setDicomPrinterCfg(String cfg) throws IMException, IOException
    {
        if (cfg == null)
            throw new IMException("Missing printer configuration");
        Files.writeString(new File(IMEnvBase.getEnv("DICOM_VAR"), "printer.cfg").toPath(), cfg, StandardCharsets.UTF_8);
    }

    /** Removes a device with its services. */
    public static void removeDevice(String id) throws IMException, SQLException
    {
        if (IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("TARGETTBL") + " WHERE ID=?", id) == 0)
            throw new IMException("No such device: " + id);
        IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("DEVSERVTBL") + " WHERE DEVICE=?", id);
    }

    /** Adds a device (p_id, p_type default D, p_host, p_ip, p_aet, p_port, p_services); a device with an AE title needs a store SCP restart. */
    public static int addDeviceIface(Session session, MultipartRequest mp) throws IMException, SQLException
    {
        String id = mp.getParameter("p_id");
        if (id == null || id.isEmpty())
            throw new IMException("Missing device id (p_id)");
        if (getType(id) != null)
            throw new IMException("Device already exists: " + id);
        String type = mp.getParameter("p_type") == null ? "D" : mp.getParameter("p_type");
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + IMEnvBase.getEnv("TARGETTBL")
                + " (ID, TYPE, HOSTNAME, HOSTIP, AETITLE, PORT) VALUES (?, ?, ?, ?, ?, ?)"))
        {
            ps.setString(1, id);
            ps.setString(2, type);
            ps.setString(3, mp.getParameter("p_host"));
            ps.setString(4, mp.getParameter("p_ip"));
            ps.setString(5, mp.getParameter("p_aet"));
            ps.setObject(6, getPort(mp));
            ps.executeUpdate();
        }
        setServices(id, mp.getParameter("p_services"));
        return mp.getParameter("p_aet") != null ? STORESCPRESTART : NOTHING;
    }

    /** Changes the given settings of a device; a changed AE title or port needs a store SCP restart. */
    public static int editDeviceIface(Session session, MultipartRequest mp) throws IMException, SQLException
    {
        String id = mp.getParameter("p_id");
        String aet;
        Integer port;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT AETITLE, PORT FROM " + IMEnvBase.getEnv("TARGETTBL") + " WHERE ID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new IMException("No such device: " + id);
                aet = rs.getString(1);
                port = (Integer) rs.getObject(2);
            }
        }
        int todo = NOTHING;
        String[][] columns = { { "p_type", "TYPE" }, { "p_host", "HOSTNAME" }, { "p_ip", "HOSTIP" }, { "p_aet", "AETITLE" } };
        for (String[] column : columns)
            if (mp.getParameter(column[0]) != null)
                IMEnv.update("UPDATE " + IMEnvBase.getEnv("TARGETTBL") + " SET " + column[1] + "=? WHERE ID=?", mp.getParameter(column[0]), id);
        if (mp.getParameter("p_port") != null)
        {
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE " + IMEnvBase.getEnv("TARGETTBL") + " SET PORT=? WHERE ID=?"))
            {
                ps.setObject(1, getPort(mp));
                ps.setString(2, id);
                ps.executeUpdate();
            }
            if (!Objects.equals(port, getPort(mp)))
                todo = STORESCPRESTART;
        }
        if (mp.getParameter("p_aet") != null && !mp.getParameter("p_aet").equals(aet))
            todo = STORESCPRESTART;
        if (mp.getParameter("p_services") != null)
        {
            IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("DEVSERVTBL") + " WHERE DEVICE=?", id);
            setServices(id, mp.getParameter("p_services"));
        }
        return todo;
    }

    private static Integer getPort(MultipartRequest mp) throws IMException
    {
        String port = mp.getParameter("p_port");
        if (port == null)
            return null;
        if (!port.matches("\\d{1,5}"))
            throw new IMException("Invalid port: " + port);
        return Integer.valueOf(port);
    }

    private static void setServices(String id, String services) throws SQLException
    {
        if (services == null)
            return;
        for (String service : services.split(","))
            if (!service.isBlank())
                IMEnv.update("MERGE INTO " + IMEnvBase.getEnv("DEVSERVTBL") + " (DEVICE, SERVICE) KEY (DEVICE, SERVICE) VALUES (?, ?)", id, service.trim());
    }
}
