// Stand-in for the PACS host (not part of this module): reads the stored records of devices (TARGETTBL).
package com.calretro.pacs.services.settings.service.entities;

import com.calretro.pacs.services.settings.service.toolbox.DeviceSettingException;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TargetManager
{
    /** The record of the device; fails when there is none. */
    public TargetEntity getEntity(String id) throws DeviceSettingException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT ID, TYPE, HOSTNAME, ENABLED FROM " + IMEnv.getEnv("TARGETTBL") + " WHERE ID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new DeviceSettingException("No such device: " + id);
                return new TargetEntity(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4) == 1);
            }
        }
        catch (SQLException e)
        {
            throw new DeviceSettingException(e.getMessage(), e);
        }
    }
}
