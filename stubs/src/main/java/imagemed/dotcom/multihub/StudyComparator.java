// Stand-in for the PACS host (not part of this module): compares a study across the hubs of the dotcom tree during a multi-hub transaction; this server is the only hub.
package imagemed.dotcom.multihub;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class StudyComparator
{
    /** The study data each transaction collected, by "<transaction>|<study>". */
    private static final Map<String, String> collected = new ConcurrentHashMap<>();

    private final String transaction;
    private final String study;

    public StudyComparator(String transaction, String study)
    {
        this.transaction = transaction;
        this.study = study;
    }

    /**
     * Collects the study's data (its objects) from the hubs. When compare, the data must be what this transaction
     * collected before; false if the study has changed since.
     */
    public boolean collectStudyData(Session session, boolean compare) throws SQLException
    {
        StringBuilder data = new StringBuilder();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SOPIUID FROM " + IMEnvBase.getEnv("OBJECTTBL")
                + " WHERE STYIUID=? ORDER BY SOPIUID"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    data.append(rs.getString(1)).append('\n');
            }
        }
        String before = collected.put(transaction + "|" + study, data.toString());
        return !compare || before == null || before.equals(data.toString());
    }

    /** The hubs that own the study: this server if it holds the study (not deleted). */
    public String[] getDevices(Session session) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT STYIUID FROM " + IMEnvBase.getEnv("STUDYTBL")
                + " WHERE STYIUID=? AND DELETED='no'"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? new String[] { DotcomConfig.selfId() } : new String[0];
            }
        }
    }

    /**
     * Lock operation on the study; "Unlock" releases the study's lock held by the session's user (system: any lock, as
     * the system lock is). Problems are added to messages; false if the operation failed.
     */
    public boolean lock(String operation, String sessionId, boolean system, Session session, Vector<String> messages)
    {
        if (!"Unlock".equals(operation))
        {
            messages.add("Unsupported lock operation: " + operation);
            return false;
        }
        LockDescriptor lock = AkacFacade.getLockInfo(session, study);
        if (lock != null && (system || session.getUser().getUserId().equals(lock.getLockOwner())))
            AkacFacade.unlockStudy(session, study, lock.getLockId());
        return true;
    }

    /** Whether the study is marked obsolete at the hub target; this server is the only hub and marks none. */
    public static boolean rmiIsStudyObsoleteAt(Object context, String study, String target) throws IMException
    {
        if (!DotcomConfig.selfId().equals(target))
            throw new IMException("Unknown hub: " + target);
        return false;
    }

    String getStudy()
    {
        return study;
    }
}
