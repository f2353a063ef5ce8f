// Stand-in for the PACS host (not part of this module): a task that taskd runs by class name from a command line.
package imagemed.taskd;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class IMScript
{
    /** runCommand's answers: the task is done, is to be run again after getRetrySec, or failed for good. */
    public static final int DONE = 0;
    public static final int RETRY = 1;
    public static final int FAILED = -1;

    /** Reads the command line's arguments (after the class name) into args; false rejects the task. */
    protected abstract boolean parseArguments(String[] argv, Properties args);

    /** Does the work; retry counts the earlier attempts that asked for a retry. */
    protected abstract int runCommand(Properties args, int retry, IMScriptContext ctx);

    /** Called once when the task leaves the queue, done or failed. */
    protected void cleanup(Properties args)
    {
    }

    protected String getDisplayName(Properties args)
    {
        return getClass().getName();
    }

    /** The resources taskd locks while the task runs. */
    protected List<String> getResources(Properties args)
    {
        return new ArrayList<>();
    }

    /** Seconds to wait before attempt retry + 1. */
    public int getRetrySec(int retry)
    {
        return 300;
    }

    /** A session of taskd's own service user. */
    public Session getTaskdSession()
    {
        try
        {
            UserManagerFacade um = Connector.getInstance().get(UserManagerFacade.Caller);
            return um.sessionSignatureCheck(LoginServiceToolbox.loginService(um, null, "taskd"));
        }
        catch (SessionException e)
        {
            throw new IllegalStateException("taskd could not log in: " + e.getMessage(), e);
        }
    }
}
