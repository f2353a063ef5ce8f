// Stand-in for the PACS host (not part of this module): the host's forward task: sends studies to a device (each forward recorded in FORWARDS and the operation log).
package cases;

import com.calretro.rmisubstitute.call.studybatch.StudyForwarderExecutable;

import imagemed.imsession.IMEnv;
import imagemed.taskd.IMNetScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;

import java.sql.SQLException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Command line: cases.Forward -s "<study>[,\<study>...]" -H "<device>" [-r "<rules>"] [-k ""]; -k keeps sending the studies'
 * updates. Fails (-1) for an unknown device or when a study is unknown or deleted.
 */
public class Forward extends IMNetScript
{
    private static final Logger logger = LogManager.getLogger(Forward.class);

    @Override
    protected boolean parseArguments(String[] argv, Properties args)
    {
        GetOpt go = new GetOpt(argv, "s:H:r:k:");
        String opt;
        while ((opt = go.getNextOption()) != null)
        {
            if ("s".equals(opt))
                args.setProperty("studies", go.getArgument());
            else if ("H".equals(opt))
                args.setProperty("hostid", go.getArgument());
            else if ("r".equals(opt))
                args.setProperty("rules", go.getArgument());
            else if ("k".equals(opt))
                args.setProperty("keepUpdates", "yes");
        }
        return go.getError() == 0 && args.containsKey("studies") && args.containsKey("hostid");
    }

    @Override
    protected String getPeer(Properties args)
    {
        return args.getProperty("hostid");
    }

    @Override
    protected int runCommand(Properties args, int retry, IMScriptContext ctx)
    {
        String device = args.getProperty("hostid");
        try
        {
            if (!IMEnv.exists("SELECT 1 FROM " + IMEnv.getEnv("TARGETTBL") + " WHERE ID=?", device))
            {
                logger.error("Forward: unknown device " + device);
                return FAILED;
            }
            String[] studies = args.getProperty("studies").split("[,\\\\]");
            for (String study : studies)
            {
                if (!IMEnv.exists("SELECT 1 FROM " + IMEnv.getEnv("STUDYTBL") + " WHERE STYIUID=? AND DELETED<>'yes'", study.trim()))
                {
                    logger.error("Forward: unknown study " + study);
                    return FAILED;
                }
            }
            for (String study : studies)
                StudyForwarderExecutable.record(study.trim(), device, getTaskdSession().getUser().getUserId(),
                        args.containsKey("keepUpdates"), false);
            logger.info("Forward: " + studies.length + " studies forwarded to " + device
                    + (args.containsKey("rules") ? " (rules " + args.getProperty("rules") + ")" : ""));
            return DONE;
        }
        catch (SQLException e)
        {
            logger.error("Forward failed: " + e.getMessage());
            return RETRY;
        }
    }
}
