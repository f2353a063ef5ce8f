// Stand-in for the PACS host (not part of this module): the router's cloud settings: the cloud connection (table CLOUDCONNECTION) and the router's link record ${CONF}/router.rec (RouterId, ProjectID, PubSubTopic, PubSubEndpoint), written when the router is linked to the cloud.
package com.calretro.pacs.common;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.util.IMProperties;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CloudConnectionUtils
{
    /** The cloud connection settings (QueryServiceURL, ...). */
    public static IMProperties loadCloudConnectionProperties() throws SQLException
    {
        IMProperties props = new IMProperties();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT PROPKEY, PROPVALUE FROM CLOUDCONNECTION");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
                props.setProperty(rs.getString(1), rs.getString(2));
        }
        return props;
    }

    /** A setting of the router's link record; null when the router is not linked or the record lacks it. */
    public static String getRouterConfigData(String key)
    {
        IMProperties rec = new IMProperties();
        if (!rec.recRead(new File(IMEnvBase.getEnv("CONF"), "router.rec").getPath()))
            return null;
        return rec.getProperty(key);
    }
}
