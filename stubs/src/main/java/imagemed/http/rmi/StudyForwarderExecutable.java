// Stand-in for the PACS host (not part of this module): forwards the studies to target devices on the hub owning them; each forward is recorded (table FORWARDS, through the newer StudyForwarderExecutable).
package imagemed.http.rmi;

import com.calretro.pacs.services.usermanager.client.Session;

import java.io.Serializable;
import java.util.Map;

public class StudyForwarderExecutable extends AbstractStudyExecutable
{
    private static final long serialVersionUID = 1L;

    private final String[] targets;
    private final String user;
    private final boolean keepSendingUpdates;
    private final boolean reportOnly;

    public StudyForwarderExecutable(String[] targets, String user, boolean keepSendingUpdates, boolean reportOnly)
    {
        super(ExecType.HUB);
        this.targets = targets;
        this.user = user;
        this.keepSendingUpdates = keepSendingUpdates;
        this.reportOnly = reportOnly;
    }

    @Override
    protected Serializable runLocal(Session session, RMISubstitute.RMIContext context) throws Exception
    {
        for (String study : getStudies())
            for (String target : targets)
                com.calretro.rmisubstitute.call.studybatch.StudyForwarderExecutable.record(study, target, user, keepSendingUpdates, reportOnly);
        return null;
    }

    @Override
    protected AbstractStudyExecutable getClone()
    {
        return new StudyForwarderExecutable(targets, user, keepSendingUpdates, reportOnly);
    }

    @Override
    protected Serializable combineResults(Map<String, Serializable> results)
    {
        return null;
    }
}
