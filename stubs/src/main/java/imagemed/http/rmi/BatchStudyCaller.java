// Stand-in for the PACS host (not part of this module): runs a study job on the nodes holding the studies (the hub owning each); this server is the only node of its tree.
package imagemed.http.rmi;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dotcom.DotcomConfig;
import imagemed.dotcom.multihub.StudyComparator;
import imagemed.exception.IMException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BatchStudyCaller
{
    /** Runs a copy of the job on each node for the studies it holds, as the session's user; returns the combined result. */
    public static Serializable makeCallWithSession(Session session, String[] studies, AbstractStudyExecutable executable) throws Exception
    {
        for (String study : studies)
        {
            if (new StudyComparator(null, study).getDevices(session).length == 0)
                throw new IMException("No " + executable.getExecType() + " holds study " + study);
        }
        AbstractStudyExecutable job = executable.getClone();
        job.setStudies(studies);
        Map<String, Serializable> results = new HashMap<>();
        results.put(DotcomConfig.selfId(), job.runLocal(session, RMISubstitute.createContext(session)));
        return executable.combineResults(results);
    }
}
