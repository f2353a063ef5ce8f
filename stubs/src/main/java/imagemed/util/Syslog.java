// Stand-in for the PACS host (not part of this module): a channel to the system log; lines go to $VAR/log/syslog (and to log4j).
package imagemed.util;

import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Syslog
{
    private static final Logger logger = LogManager.getLogger(Syslog.class);
    /** Syslog priorities by number (0 emerg ... 7 debug). */
    private static final String[] PRIORITIES = { "emerg", "alert", "crit", "err", "warning", "notice", "info", "debug" };

    private final String ident;
    private final String facility;

    /** ident tags the lines; option is the host's openlog option (unused here); facility names the syslog facility. */
    public Syslog(String ident, int option, String facility)
    {
        this.ident = ident;
        this.facility = facility;
    }

    public void info(String message)
    {
        log(6, message);
    }

    /** Writes one line with the given priority (0..7). */
    public void log(int priority, String message)
    {
        String line = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + " " + facility + "."
                + PRIORITIES[Math.max(0, Math.min(7, priority))] + " " + ident + ": " + message;
        logger.info(line);
        File file = new File(IMEnvBase.getEnv("VAR"), "log/syslog");
        file.getParentFile().mkdirs();
        synchronized (Syslog.class)
        {
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true)))
            {
                out.println(line);
            }
            catch (IOException e)
            {
                logger.error("syslog could not be written: " + e.getMessage());
            }
        }
    }
}
