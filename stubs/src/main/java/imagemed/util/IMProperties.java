// Stand-in for the PACS host (not part of this module): the host's properties (key=value configuration).
package imagemed.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;

@SuppressWarnings("serial")
public class IMProperties extends Properties
{
    // autotest: the host's record files ("rec"): one KEY="value" line per property (shell-sourcable, as taskd's resources.cfg),
    // blank lines and #-comments are skipped, quotes are optional.

    /** Adds the properties of the record file; false if it cannot be read or is not a record. */
    public boolean recRead(String fileName)
    {
        Path path = Paths.get(fileName);
        if (!Files.isRegularFile(path))
            return false;
        try
        {
            return recReadFromString(Files.readString(path, StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Adds the properties of a record text; false (and nothing added) if it is null or a line is no KEY=value. */
    public boolean recReadFromString(String text)
    {
        if (text == null)
            return false;
        Properties read = new Properties();
        for (String line : text.split("\r?\n"))
        {
            String l = line.trim();
            if (l.isEmpty() || l.startsWith("#"))
                continue;
            int eq = l.indexOf('=');
            if (eq <= 0)
                return false;
            String value = l.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                value = value.substring(1, value.length() - 1);
            read.setProperty(l.substring(0, eq).trim(), value);
        }
        putAll(read);
        return true;
    }

    /** Writes the properties as a record file, sorted by key. */
    public void recWrite(String fileName) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<>(stringPropertyNames()))
            sb.append(key).append("=\"").append(getProperty(key)).append("\"\n");
        Files.writeString(Paths.get(fileName), sb.toString(), StandardCharsets.UTF_8);
    }
}
