// Stand-in for the PACS host (not part of this module): runs one task command line "<class> <args>" in this process as taskd would (parseArguments, runCommand, retries after getRetrySec, cleanup).
package imagemed.taskd;

import java.util.Properties;

/**
 * Usage: TaskRunner <class> <args...>   (or the whole command line as one argument).
 * System property taskd.retries (default 0) is how many retries a task that asks for one gets (also the tasks it queues,
 * which run before this exits).
 * Exit status: 0 done, 1 retry still asked for, 2 failed (-1), 3 class or arguments rejected.
 */
public final class TaskRunner
{
    private TaskRunner()
    {
    }

    /** Runs the command line and returns the task's last answer (0, 1 or -1), or null when it was rejected. */
    public static Integer run(String[] argv, int retries)
    {
        Properties args = new Properties();
        IMScript script = Taskd.load(argv, args);
        if (script == null)
            return null;
        IMScriptContext ctx = new IMScriptContext(new IMScriptContext.JobInfo(null, script.getDisplayName(args)));
        int retry = 0;
        int rc;
        while (true)
        {
            rc = Taskd.attempt(script, args, retry, ctx);
            System.out.println("TaskRunner: " + argv[0] + " attempt " + retry + " returned " + rc
                    + (rc == IMScript.RETRY ? " (retry asked for, after " + script.getRetrySec(retry) + " s)" : ""));
            if (rc != IMScript.RETRY || retry >= retries)
                break;
            try
            {
                Thread.sleep(script.getRetrySec(retry) * 1000L);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                break;
            }
            retry++;
        }
        script.cleanup(args);
        return rc;
    }

    public static void main(String[] argv)
    {
        if (argv.length == 1)
            argv = Taskd.tokenize(argv[0]);
        int retries = Integer.getInteger("taskd.retries", 0);
        Taskd.setMaxRetries(retries);
        Integer rc = run(argv, retries);
        try
        {
            Taskd.awaitIdle();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        System.exit(rc == null ? 3 : rc == IMScript.DONE ? 0 : rc == IMScript.RETRY ? 1 : 2);
    }
}
