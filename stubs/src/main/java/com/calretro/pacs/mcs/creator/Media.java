// Stand-in for the PACS host (not part of this module): a medium of the media creation service, one row of MCSMEDIATBL; its file lies in the media folder.
package com.calretro.pacs.mcs.creator;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.Logger;

public class Media
{
    private final String id;
    private final String label;
    private final MediaType type;
    private final Status status;
    private final int progress;
    private final String filePath;
    private final long mediaSize;
    private final String errorMessage;

    private Media(ResultSet rs) throws SQLException
    {
        id = rs.getString("MCSMEDIAID");
        label = rs.getString("LABEL");
        type = MediaType.valueOf(rs.getString("MEDIATYPE"));
        status = Status.valueOf(rs.getString("STATUS"));
        progress = rs.getInt("PROGRESS");
        filePath = rs.getString("FILEPATH");
        mediaSize = rs.getLong("MEDIASIZE");
        errorMessage = rs.getString("ERRORMESSAGE");
    }

    /** The medium with this id as it is now, or null if there is none (never made, or deleted). */
    public static Media get(Session session, String id) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT * FROM " + IMEnvBase.getEnv("MCSMEDIATBL") + " WHERE MCSMEDIAID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? new Media(rs) : null;
            }
        }
    }

    public String getId()
    {
        return id;
    }

    /** The volume label; the download is named after it. */
    public String getLabel()
    {
        return label;
    }

    public MediaType getType()
    {
        return type;
    }

    public Status getStatus()
    {
        return status;
    }

    /** Percent of the chosen objects written so far. */
    public int getProgress()
    {
        return progress;
    }

    /** The medium's file in the media folder; it exists once the status is DONE. */
    public Path getMediaFile()
    {
        return Paths.get(filePath);
    }

    /** The file's size in bytes, -1 until it is DONE. */
    public long getMediaSize()
    {
        return mediaSize;
    }

    /** Why the creator failed, or null. */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /** Counts a download and records who made it last and from where. */
    public void setDownloaded(Session session, String ip, Logger logger) throws SQLException
    {
        String user = session.getUser().getUserId();
        IMEnv.update("UPDATE " + IMEnvBase.getEnv("MCSMEDIATBL")
                + " SET DOWNLOADS=DOWNLOADS+1, DOWNLOADEDBY=?, DOWNLOADEDFROM=?, DOWNLOADED=CURRENT_TIMESTAMP WHERE MCSMEDIAID=?", user, ip, id);
        logger.info("Media " + id + " downloaded by " + user + " from " + ip);
    }
}
