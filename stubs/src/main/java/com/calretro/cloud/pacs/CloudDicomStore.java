// Stand-in for the PACS host (not part of this module): a cloud DICOM store kept as a local folder: the instances of a study are its objects (OBJECTTBL rows) whose file lies in the study folder <STUDYDIR>/<study>/<FNAME>.
package com.calretro.cloud.pacs;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CloudDicomStore
{
    /** The stored file of an instance; null if the store does not hold it. */
    File getInstanceFile(String study, String series, String instance) throws IOException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT FNAME FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " WHERE STYIUID=? AND SOPIUID=?" + (series == null ? "" : " AND SERIUID=?")))
        {
            ps.setString(1, study);
            ps.setString(2, instance);
            if (series != null)
                ps.setString(3, series);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    return null;
                File file = new File(new File(IMEnvBase.getEnv("STUDYDIR"), study), rs.getString(1));
                return file.isFile() ? file : null;
            }
        }
        catch (SQLException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Downloads an instance into out. */
    public void retrieveInstance(String study, String series, String instance, OutputStream out) throws IOException
    {
        File file = getInstanceFile(study, series, instance);
        if (file == null)
            throw new IOException("Instance not in the DICOM store: " + study + "/" + series + "/" + instance);
        Files.copy(file.toPath(), out);
    }
}
