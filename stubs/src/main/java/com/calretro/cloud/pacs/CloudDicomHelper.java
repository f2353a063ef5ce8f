// Stand-in for the PACS host (not part of this module): queries on a cloud DICOM store.
package com.calretro.cloud.pacs;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CloudDicomHelper
{
    /** The instances of study the store holds, as file names "<SOP instance UID>.dcm", by series and instance number. */
    public static List<String> getInstancesInStudy(CloudDicomStore store, String study) throws IOException
    {
        List<String> names = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SOPIUID FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " WHERE STYIUID=? ORDER BY SERNUM, INSTNUM, SOPIUID"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    if (store.getInstanceFile(study, null, rs.getString(1)) != null)
                        names.add(rs.getString(1) + ".dcm");
                }
            }
        }
        catch (SQLException e)
        {
            throw new IOException(e.getMessage(), e);
        }
        return names;
    }

    /** The series UID of an instance of study; null if the store does not hold it. */
    public static String getObjectSeriesUID(CloudDicomStore store, String study, String instance) throws IOException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SERIUID FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " WHERE STYIUID=? AND SOPIUID=?"))
        {
            ps.setString(1, study);
            ps.setString(2, instance);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() && store.getInstanceFile(study, null, instance) != null ? rs.getString(1) : null;
            }
        }
        catch (SQLException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }
}
