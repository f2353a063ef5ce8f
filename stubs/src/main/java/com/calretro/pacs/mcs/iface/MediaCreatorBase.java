// Stand-in for the PACS host (not part of this module): a media creation session of the media creation service; its state is the row of MCSMEDIATBL with its id.
package com.calretro.pacs.mcs.iface;

import com.calretro.pacs.mcs.creator.Media;
import com.calretro.pacs.mcs.creator.Status;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.media.DicomBurningResult;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MediaCreatorBase
{
    /** Where a finished medium is downloaded on this server (link.mcs.DownloadMedia). */
    static final String DOWNLOAD_PATH = "/epws/mcs/downloadMedia?Media=";

    protected String id;

    protected MediaCreatorBase()
    {
    }

    /** The session of an existing medium; an unknown id throws IllegalArgumentException. */
    public static MediaCreatorBase getForExisting(Session session, String id) throws SQLException
    {
        if (Media.get(session, id) == null)
            throw new IllegalArgumentException("No such media creation session: " + id);
        MediaCreatorBase creator = new MediaCreatorBase();
        creator.id = id;
        return creator;
    }

    public String getId()
    {
        return id;
    }

    /** The state now: done with its download path and size, failed with the reason, or in progress with its place in the queue. */
    public DicomBurningResult progress() throws SQLException
    {
        Media media = Media.get(null, id);
        if (media == null)
            throw new IllegalArgumentException("No such media creation session: " + id);
        if (media.getStatus() == Status.DONE)
            return new DicomBurningResult(true, true, DOWNLOAD_PATH + id, media.getMediaSize(), null, 100, -1, -1);
        if (media.getStatus() == Status.FAILED)
            return new DicomBurningResult(true, false, null, -1, media.getErrorMessage(), media.getProgress(), -1, -1);
        String table = IMEnvBase.getEnv("MCSMEDIATBL");
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COUNT(*), COUNT(CASE WHEN SEQ < (SELECT SEQ FROM " + table
                + " WHERE MCSMEDIAID=?) THEN 1 END) FROM " + table + " WHERE STATUS IN ('QUEUED', 'RUNNING')"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                rs.next();
                return new DicomBurningResult(false, false, null, -1, null, media.getProgress(), rs.getInt(2), rs.getInt(1));
            }
        }
    }
}
