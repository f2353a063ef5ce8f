// Stand-in for the PACS host (not part of this module): the task daemon; runs a queued task command line "<class> <args>" at once on a background thread, again after getRetrySec while it asks for a retry; the queue is TASKQUEUETBL.
package imagemed.taskd;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Taskd
{
    private static final Logger logger = LogManager.getLogger(Taskd.class);

    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "taskd");
        t.setDaemon(true);
        return t;
    });

    /** Tasks in the queue (queued, running or waiting for a retry). */
    private static final AtomicInteger active = new AtomicInteger();

    /** How many retries a task gets; taskd itself retries as long as a task asks (TaskRunner sets a bound). */
    private static volatile int maxRetries = Integer.MAX_VALUE;

    /** Pending (queued or waiting for a retry) collapsible tasks by duplicate id. */
    private static final Map<String, Task> pending = new ConcurrentHashMap<>();

    /** One queued task. */
    static final class Task
    {
        long id;
        final String type;
        final String cmd;
        final IMScript script;
        final Properties args;
        final IMScriptContext parent;
        String duplicateId;
        int retry;

        Task(String type, String cmd, IMScript script, Properties args, IMScriptContext parent)
        {
            this.type = type;
            this.cmd = cmd;
            this.script = script;
            this.args = args;
            this.parent = parent;
        }
    }

    private Taskd()
    {
    }

    /** Splits a command line as a shell would: blanks separate words; double or single quotes group and are dropped. */
    public static String[] tokenize(String cmd)
    {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        char quote = 0;
        for (char c : cmd.toCharArray())
        {
            if (quote != 0)
            {
                if (c == quote)
                    quote = 0;
                else
                    word.append(c);
            }
            else if (c == '"' || c == '\'')
            {
                quote = c;
                inWord = true;
            }
            else if (Character.isWhitespace(c))
            {
                if (inWord)
                    words.add(word.toString());
                word.setLength(0);
                inWord = false;
            }
            else
            {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord)
            words.add(word.toString());
        return words.toArray(new String[0]);
    }

    /** The task class of argv[0], created with its no-argument constructor, its arguments parsed into args; null if unusable. */
    static IMScript load(String[] argv, Properties args)
    {
        if (argv.length == 0)
        {
            logger.error("Empty task command line");
            return null;
        }
        IMScript script;
        try
        {
            script = (IMScript) Class.forName(argv[0]).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            logger.error("Task class " + argv[0] + " cannot be run: " + e);
            return null;
        }
        if (!script.parseArguments(Arrays.copyOfRange(argv, 1, argv.length), args))
        {
            logger.error("Task " + argv[0] + " rejected its arguments: " + String.join(" ", argv));
            return null;
        }
        return script;
    }

    /** One attempt; an exception out of runCommand counts as failed. */
    static int attempt(IMScript script, Properties args, int retry, IMScriptContext ctx)
    {
        try
        {
            return script.runCommand(args, retry, ctx);
        }
        catch (RuntimeException e)
        {
            logger.error("Task " + script.getClass().getName() + " threw " + e, e);
            return IMScript.FAILED;
        }
    }

    /**
     * Queues a task command line "<class> <args>" of the given type. It runs at once on a background thread.
     * A collapsible task whose duplicate id is already pending is dropped (the pending one stands for it).
     * Returns the queue id, or -1 when the command line was rejected.
     */
    public static long queue(String type, String cmd, IMScriptContext parent)
    {
        Properties args = new Properties();
        IMScript script = load(tokenize(cmd), args);
        if (script == null)
            return -1;
        Task task = new Task(type, cmd, script, args, parent);
        if (script instanceof Collapsible)
        {
            task.duplicateId = ((Collapsible) script).getDuplicateID(args).getKey();
            Task other = pending.putIfAbsent(task.duplicateId, task);
            if (other != null)
            {
                logger.info("Task collapsed into pending task " + other.id + ": " + cmd);
                return other.id;
            }
        }
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + IMEnv.getEnv("TASKQUEUETBL")
                + " (TQTYPE, TQCONTENT, TQPEER, TQRETRY, TQSTATE) VALUES (?, ?, ?, 0, 'QUEUED')", Statement.RETURN_GENERATED_KEYS))
        {
            ps.setString(1, type);
            ps.setString(2, cmd);
            ps.setString(3, script instanceof IMNetScript ? ((IMNetScript) script).getPeer(args) : null);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys())
            {
                rs.next();
                task.id = rs.getLong(1);
            }
        }
        catch (SQLException e)
        {
            logger.error("Task could not be queued: " + e.getMessage());
            if (task.duplicateId != null)
                pending.remove(task.duplicateId, task);
            return -1;
        }
        logger.info("Task " + task.id + " queued (" + type + "): " + cmd);
        active.incrementAndGet();
        executor.execute(() -> run(task));
        return task.id;
    }

    private static void run(Task task)
    {
        if (task.duplicateId != null)
            pending.remove(task.duplicateId, task);
        update(task, "RUNNING");
        IMScriptContext ctx = new IMScriptContext(new IMScriptContext.JobInfo(task.parent, task.script.getDisplayName(task.args)));
        int rc = attempt(task.script, task.args, task.retry, ctx);
        if (rc == IMScript.RETRY && task.retry < maxRetries)
        {
            int sec = task.script.getRetrySec(task.retry);
            task.retry++;
            logger.info("Task " + task.id + " asks for retry " + task.retry + " in " + sec + " s");
            if (task.duplicateId != null && pending.putIfAbsent(task.duplicateId, task) != null)
            {
                logger.info("Task " + task.id + " ends: a pending duplicate will do the work");
                finish(task);
                return;
            }
            update(task, "WAITING");
            executor.schedule(() -> run(task), sec, TimeUnit.SECONDS);
            return;
        }
        logger.info("Task " + task.id + (rc == IMScript.DONE ? " done" : rc == IMScript.RETRY ? " given up after " + task.retry + " retries"
                : " failed (" + rc + ")") + ": " + task.cmd);
        finish(task);
    }

    static void setMaxRetries(int retries)
    {
        maxRetries = retries;
    }

    /** Waits until no task is left in the queue (queued, running or waiting for a retry). */
    public static void awaitIdle() throws InterruptedException
    {
        while (active.get() > 0)
            Thread.sleep(100);
    }

    private static void finish(Task task)
    {
        try
        {
            task.script.cleanup(task.args);
        }
        catch (RuntimeException e)
        {
            logger.error("Task " + task.id + " cleanup threw " + e);
        }
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("DELETE FROM " + IMEnv.getEnv("TASKQUEUETBL") + " WHERE TQID=?"))
        {
            ps.setLong(1, task.id);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("Task " + task.id + " could not be removed from the queue: " + e.getMessage());
        }
        active.decrementAndGet();
    }

    private static void update(Task task, String state)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE " + IMEnv.getEnv("TASKQUEUETBL") + " SET TQSTATE=?, TQRETRY=? WHERE TQID=?"))
        {
            ps.setString(1, state);
            ps.setInt(2, task.retry);
            ps.setLong(3, task.id);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("Task " + task.id + " state could not be written: " + e.getMessage());
        }
    }
}
