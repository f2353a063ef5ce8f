// Stand-in for the PACS host (not part of this module): multi-hub correction steps (lock, fetch, upload, ownership, obsolete marks) between the hubs of the dotcom tree; this server is the only hub, so a step towards another hub fails.
package imagemed.dotcom.multihub;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dotcom.DotcomConfig;
import imagemed.util.MessageBox;
import imagemed.util.MultipartRequest;

import java.io.File;

public class CorrectionTool
{
    /** Locks the study for the system; null when done. */
    public static MessageBox systemLock(StudyComparator sc, Session session)
    {
        try
        {
            AkacFacade.lockStudy(session, sc.getStudy());
            return null;
        }
        catch (Exception e)
        {
            return new MessageBox("System lock of " + sc.getStudy() + " failed: " + e.getMessage());
        }
    }

    /** Fetches the study's objects from hub into dataFile (tar.gz); null when done. */
    public static MessageBox getObjectsFrom(File dataFile, String study, String transaction, String hub, boolean noReports,
            boolean move, Object listener, String user, String target)
    {
        return unknownHub(hub);
    }

    /** Makes target the owner of the study; null when done. */
    public static MessageBox setOwnerTo(Session session, String target, String study)
    {
        return unknownHub(target);
    }

    /** Uploads the collected objects to target; null when done. */
    public static MessageBox putObjectsTo(Session session, String target, MultipartRequest mpr)
    {
        return unknownHub(target);
    }

    /** Marks the study obsolete on every hub but target; null when done. */
    public static MessageBox obsoleteStudy(Session session, String study, String transaction, Object listener, String user, String target)
    {
        return unknownHub(target);
    }

    private static MessageBox unknownHub(String hub)
    {
        return DotcomConfig.selfId().equals(hub) ? null : new MessageBox("Unknown hub: " + hub);
    }
}
