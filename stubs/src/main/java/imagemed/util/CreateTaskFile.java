// Stand-in for the PACS host (not part of this module): queues a native task (a shell command line) for taskd; it runs at once on a background thread and stays in TASKQUEUETBL until it ends.
package imagemed.util;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CreateTaskFile
{
    private static final Logger logger = LogManager.getLogger(CreateTaskFile.class);

    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "taskd-native");
        t.setDaemon(true);
        return t;
    });

    /**
     * Queues the command line cmd of task type type, run by the program exec ("sh": sh -c cmd). While it runs, the
     * file named by its environment variable TASKQUEUE_LIST lists the other queued tasks (TQID TQTYPE TQSTATE), one per
     * line, refreshed every half second: a shell task cannot read the queue table itself.
     */
    public static void createTaskFileNative(String type, String cmd, String exec) throws IOException
    {
        if (!"sh".equals(exec))
            throw new IOException("Unsupported native task program: " + exec);
        long id;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + IMEnvBase.getEnv("TASKQUEUETBL")
                + " (TQTYPE, TQCONTENT, TQRETRY, TQSTATE) VALUES (?, ?, 0, 'QUEUED')", Statement.RETURN_GENERATED_KEYS))
        {
            ps.setString(1, type);
            ps.setString(2, cmd);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys())
            {
                rs.next();
                id = rs.getLong(1);
            }
        }
        catch (SQLException e)
        {
            throw new IOException("Task could not be queued: " + e.getMessage(), e);
        }
        logger.info("Native task " + id + " queued (" + type + "): " + cmd);
        executor.execute(() -> run(id, cmd));
    }

    private static void run(long id, String cmd)
    {
        File list = new File(IMEnvBase.getEnv("TMP"), "taskqueue." + id + ".lst");
        ScheduledFuture<?> refresher = null;
        try
        {
            execute("UPDATE " + IMEnvBase.getEnv("TASKQUEUETBL") + " SET TQSTATE='RUNNING' WHERE TQID=?", id);
            writeQueueList(list, id);
            refresher = executor.scheduleWithFixedDelay(() -> writeQueueList(list, id), 500, 500, TimeUnit.MILLISECONDS);
            ProcessBuilder pb = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true)
                    .redirectOutput(new File(IMEnvBase.getEnv("TMP"), "taskqueue." + id + ".out"));
            pb.environment().put("TASKQUEUE_LIST", list.getPath());
            pb.environment().put("PACS_HOME", IMEnvBase.getHome());
            IMEnv.passDB(pb.environment());
            int rc = pb.start().waitFor();
            logger.info("Native task " + id + (rc == 0 ? " done" : " failed (" + rc + ")") + ": " + cmd);
        }
        catch (IOException | SQLException e)
        {
            logger.error("Native task " + id + " could not run: " + e.getMessage());
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        finally
        {
            if (refresher != null)
                refresher.cancel(false);
            list.delete();
            try
            {
                execute("DELETE FROM " + IMEnvBase.getEnv("TASKQUEUETBL") + " WHERE TQID=?", id);
            }
            catch (SQLException e)
            {
                logger.error("Native task " + id + " could not be removed from the queue: " + e.getMessage());
            }
        }
    }

    private static void execute(String sql, long id) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            ps.setLong(1, id);
            ps.executeUpdate();
        }
    }

    private static void writeQueueList(File list, long id)
    {
        StringBuilder sb = new StringBuilder();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT TQID, TQTYPE, TQSTATE FROM " + IMEnvBase.getEnv("TASKQUEUETBL")
                + " WHERE TQID<>? ORDER BY TQID"))
        {
            ps.setLong(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    sb.append(rs.getLong(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append('\n');
            }
            File tmp = new File(list.getPath() + ".new");
            Files.writeString(tmp.toPath(), sb.toString(), StandardCharsets.UTF_8);
            Files.move(tmp.toPath(), list.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        catch (SQLException | IOException e)
        {
            logger.error("Task queue list could not be written: " + e.getMessage());
        }
    }
}
