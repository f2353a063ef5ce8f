// Stand-in for the PACS host (not part of this module): the forward dialog's data: the enabled DICOM devices (TARGETTBL TYPE 'D') studies can be forwarded to.
package com.calretro.pacs.toolbox;

import com.calretro.pacs.modules.gwt.descriptors.widgetdata.forward.ForwardWidgetData;
import com.calretro.pacs.services.settings.service.toolbox.DeviceSettingException;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ForwardToolbox
{
    public static ForwardWidgetData getWidgetData(Session session, List<String> studies, boolean reportOnly) throws DeviceSettingException
    {
        ForwardWidgetData data = new ForwardWidgetData();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT ID, FWDUPDATES FROM " + IMEnvBase.getEnv("TARGETTBL") + " WHERE TYPE='D' AND ENABLED=1 ORDER BY ID");
                ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
                data.getDevicesTable().add(new ForwardWidgetData.DevicesRecordRow(rs.getString(1), rs.getInt(2) == 1));
        }
        catch (SQLException e)
        {
            throw new DeviceSettingException("The devices cannot be read: " + e.getMessage(), e);
        }
        return data;
    }
}
