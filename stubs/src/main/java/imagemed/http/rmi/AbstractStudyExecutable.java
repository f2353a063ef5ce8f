// Stand-in for the PACS host (not part of this module): a job that BatchStudyCaller runs on the nodes of the PACS tree for the studies each holds; the results of the nodes are combined.
package imagemed.http.rmi;

import com.calretro.pacs.services.usermanager.client.Session;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractStudyExecutable implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Which node runs the job for a study: HUB = the hub that owns the study. */
    public enum ExecType
    {
        HUB
    }

    private final ExecType execType;
    /** The studies this copy of the job runs for. */
    private String[] studies;

    protected AbstractStudyExecutable(ExecType execType)
    {
        this.execType = execType;
    }

    ExecType getExecType()
    {
        return execType;
    }

    protected String[] getStudies()
    {
        return studies;
    }

    void setStudies(String[] studies)
    {
        this.studies = studies;
    }

    /** Runs the job on this node for getStudies(). */
    protected abstract Serializable runLocal(Session session, RMISubstitute.RMIContext context) throws Exception;

    /** A fresh copy of the job, for one node. */
    protected abstract AbstractStudyExecutable getClone();

    /** The result of the batch from the results of the nodes (by node id). */
    protected abstract Serializable combineResults(Map<String, Serializable> results);
}
