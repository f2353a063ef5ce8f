// Stand-in for the PACS host (not part of this module): the host's general helpers (URL coding, files, running programs, logging).
package imagemed.util;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Helper
{
    private static final Logger logger = LogManager.getLogger(Helper.class);
    private static final AtomicLong counter = new AtomicLong();

    public static String URLEncodeUTF8(String text)
    {
        return text == null ? null : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    public static String URLDecodeUTF8(String text)
    {
        return text == null ? null : URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    public static void ERRORLOG(String message)
    {
        logger.error(message);
    }

    public static void DEBUG(String message)
    {
        logger.debug(message);
    }

    /** Logs an unexpected throwable with its stack trace. */
    public static void defaultCatch(Throwable th)
    {
        logger.error(throwable2String(th));
    }

    public static String throwable2String(Throwable th)
    {
        StringWriter sw = new StringWriter();
        th.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Runs a program (cmd[0] with its arguments) and waits for it. env, when not null, is the whole environment
     * ("NAME=value" entries). A program that cannot be started gives exit code -1 and the reason as error text.
     */
    public static RunCommandResult runCommandEx(String[] cmd, String[] env)
    {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        if (env != null)
        {
            Map<String, String> environment = pb.environment();
            environment.clear();
            for (String entry : env)
            {
                int eq = entry.indexOf('=');
                if (eq > 0)
                    environment.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        // the stand-in's scripts find the work folder through PACS_HOME
        pb.environment().putIfAbsent("PACS_HOME", IMEnvBase.getHome());
        IMEnv.passDB(pb.environment());
        try
        {
            Process process = pb.start();
            process.getOutputStream().close();
            CompletableFuture<String> error = CompletableFuture.supplyAsync(() -> readAll(process.getErrorStream()));
            String output = readAll(process.getInputStream());
            int exitCode = process.waitFor();
            return new RunCommandResult(exitCode, output, error.join());
        }
        catch (IOException | UncheckedIOException e)
        {
            return new RunCommandResult(-1, "", e.getMessage());
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            return new RunCommandResult(-1, "", "Interrupted");
        }
    }

    /** Runs a program as runCommandEx does and gives its exit code. */
    public static int runCommand(String[] cmd, String[] env)
    {
        RunCommandResult result = runCommandEx(cmd, env);
        if (result.getExitCode() != 0)
            logger.error(String.join(" ", cmd) + ": exit " + result.getExitCode() + ": " + result.getError());
        return result.getExitCode();
    }

    private static String readAll(InputStream in)
    {
        try (in)
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The text of a file; null if there is no such file (as ListOper and CheckStudiesInDotcom expect). */
    public static String readTextFile(String fileName) throws IOException
    {
        if (!Files.isRegularFile(Paths.get(fileName)))
            return null;
        return Files.readString(Paths.get(fileName), StandardCharsets.UTF_8);
    }

    public static void writeTextFile(String fileName, String content) throws IOException
    {
        Files.writeString(Paths.get(fileName), content, StandardCharsets.UTF_8);
    }

    /** Replaces every occurrence of from by to, literally. */
    public static String replace(String text, String from, String to)
    {
        return text == null ? null : text.replace(from, to);
    }

    /** A number that grows by one on every call, for unique names. */
    public static long getCounter()
    {
        return counter.incrementAndGet();
    }

    public static void sortCaseInSensitive(String[] values)
    {
        Arrays.sort(values, String.CASE_INSENSITIVE_ORDER);
    }

    public static File createTempDirectory(String prefix) throws IOException
    {
        return Files.createTempDirectory(prefix).toFile();
    }

    public static void removeDirectoryRecursively(String dir) throws IOException
    {
        Path root = Paths.get(dir);
        if (!Files.exists(root))
            return;
        try (Stream<Path> paths = Files.walk(root))
        {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
                Files.delete(p);
        }
    }

    /** The SOP instance UID a stored object's file name carries ("1.2.3" or "1.2.3.dcm" give "1.2.3"); null if it carries none. */
    public static String getInstanceUIDFromFileName(String fileName)
    {
        if (fileName == null)
            return null;
        String name = new File(fileName).getName();
        if (!name.matches("[0-9]+(\\.[0-9]+)+"))
            name = name.replaceFirst("\\.[^.]*$", "");
        return name.matches("[0-9]+(\\.[0-9]+)+") ? name : null;
    }

    public static String toString(Collection<?> values)
    {
        return values == null ? "null" : values.toString();
    }

    public static String array2String(Object[] values)
    {
        return Arrays.toString(values);
    }

    /** The request's parameters as a URL query ("a=1&b=2", values URL-encoded), leaving out the named ones. */
    public static String passParamsExcept(HttpServletRequest request, String[] except)
    {
        Map<String, Boolean> skip = new HashMap<>();
        for (String name : except)
            skip.put(name, Boolean.TRUE);
        StringBuilder sb = new StringBuilder();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements())
        {
            String name = names.nextElement();
            if (skip.containsKey(name))
                continue;
            for (String value : request.getParameterValues(name))
            {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncodeUTF8(name)).append('=').append(URLEncodeUTF8(value));
            }
        }
        return sb.toString();
    }
}
