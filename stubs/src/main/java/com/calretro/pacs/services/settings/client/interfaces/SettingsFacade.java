// Stand-in for the PACS host (not part of this module): the settings service; devices are rows of TARGETTBL in the PACS database.
package com.calretro.pacs.services.settings.client.interfaces;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.UserlandException;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SettingsFacade
{
    public static final Connector.Caller<SettingsFacade> Caller = new Connector.Caller<>(SettingsFacade::new);

    public List<WebserviceDevice> getWebserviceDevices() throws UserlandException
    {
        List<WebserviceDevice> devices = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT ID, HOSTNAME, HOSTIP, IPRANGE, USERID, URL, CONNECTTIMEOUT, RESPONSETIMEOUT FROM "
                + IMEnv.getEnv("TARGETTBL") + " WHERE TYPE='W' AND ENABLED=1 ORDER BY ID");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                WebserviceDevice device = new WebserviceDevice();
                device.setId(rs.getString(1));
                device.setHostname(rs.getString(2));
                device.setHostIp(rs.getString(3));
                device.setIpRange(rs.getString(4));
                device.setServiceUser(rs.getString(5));
                device.setUrl(rs.getString(6));
                device.setConnectTimeout(rs.getInt(7));
                device.setResponseTimeout(rs.getInt(8));
                devices.add(device);
            }
        }
        catch (SQLException e)
        {
            throw new UserlandException(e.getMessage());
        }
        return devices;
    }
}
