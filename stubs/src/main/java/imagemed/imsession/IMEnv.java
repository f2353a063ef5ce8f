// Stand-in for the PACS host (not part of this module): the environment plus the PACS database, one in-memory H2 database created on first use from pacs.sql (served over TCP on loopback to the programs the server runs).
package imagemed.imsession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import org.h2.tools.Server;

public class IMEnv extends IMEnvBase
{
    private static final String URL = "jdbc:h2:mem:pacs;DB_CLOSE_DELAY=-1;MODE=LEGACY";
    private static Connection con;
    // a program the server runs (whstore) reaches the server's database over TCP (loopback only): PACS_DB names it there
    private static final String DB = System.getProperty("PACS_DB", System.getenv("PACS_DB"));
    private static String tcpUrl;

    /** The PACS database connection, shared as the host's is: callers close their statements, never the connection. */
    public static synchronized Connection getDB() throws SQLException
    {
        if (con != null && !con.isClosed())
            return con;
        boolean created = con != null || DB != null;
        if (!created)
            System.setProperty("h2.bindAddress", "127.0.0.1");
        con = DriverManager.getConnection(DB != null ? DB : URL, "sa", "");
        if (!created)
        {
            try (InputStream in = IMEnv.class.getResourceAsStream("/pacs.sql"); Statement st = con.createStatement())
            {
                for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n"))
                    if (!sql.isBlank())
                        st.execute(sql);
            }
            catch (java.io.IOException e)
            {
                throw new SQLException("pacs.sql could not be read", e);
            }
            writeObjectFiles();
            tcpUrl = "jdbc:h2:tcp://127.0.0.1:" + Server.createTcpServer("-tcpPort", "0", "-tcpDaemon").start().getPort() + "/mem:pacs";
        }
        return con;
    }

    /**
     * The demo objects' files (STUDYDIR/<study>/<file>) in the fresh work folder: the object's UID, then the pixel data of its
     * frames (Dcframe sizes) as a gray ramp.
     */
    private static void writeObjectFiles() throws SQLException
    {
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT O.STYIUID, O.FNAME, O.SOPIUID,"
                + " (SELECT SUM(F.NCOLS * F.NROWS * CASE WHEN F.IMGTYPE = 'bypixel' THEN 3 WHEN F.DEPTH > 8 THEN 2 ELSE 1 END) FROM Dcframe F"
                + " WHERE F.STYIUID = O.STYIUID AND F.FNAME = O.FNAME) FROM " + getEnv("OBJECTTBL") + " O WHERE O.FNAME IS NOT NULL"))
        {
            while (rs.next())
            {
                java.nio.file.Path file = java.nio.file.Path.of(getEnv("STUDYDIR"), rs.getString(1), rs.getString(2));
                if (java.nio.file.Files.exists(file))
                    continue;
                byte[] uid = rs.getString(3).getBytes(StandardCharsets.US_ASCII);
                byte[] content = java.util.Arrays.copyOf(uid, uid.length + rs.getInt(4));
                for (int i = uid.length; i < content.length; i++)
                    content[i] = (byte) (i - uid.length);
                java.nio.file.Files.createDirectories(file.getParent());
                java.nio.file.Files.write(file, content);
            }
        }
        catch (IOException e)
        {
            throw new SQLException("demo object files could not be written", e);
        }
    }

    /**
     * Lets a program the server runs register in the database as the host's programs do: PACS_DB (the database over TCP) and
     * PACS_CLASSPATH (the class path of the host's classes: URLs of their class loaders, then java.class.path).
     */
    public static void passDB(Map<String, String> environment)
    {
        try
        {
            getDB();
        }
        catch (SQLException e)
        {
            return;
        }
        environment.put("PACS_DB", DB != null ? DB : tcpUrl);
        StringBuilder cp = new StringBuilder();
        for (ClassLoader loader = IMEnv.class.getClassLoader(); loader != null; loader = loader.getParent())
            if (loader instanceof URLClassLoader)
                for (URL url : ((URLClassLoader) loader).getURLs())
                    try
                    {
                        cp.append(new File(url.toURI()).getPath()).append(File.pathSeparator);
                    }
                    catch (URISyntaxException | IllegalArgumentException e)
                    {
                        // not a local file: the program cannot use it
                    }
        environment.put("PACS_CLASSPATH", cp + System.getProperty("java.class.path"));
    }

    /** Runs an INSERT, UPDATE, DELETE or MERGE with the values as its string parameters; the number of rows changed. */
    public static int update(String sql, String... values) throws SQLException
    {
        try (PreparedStatement ps = getDB().prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            return ps.executeUpdate();
        }
    }

    /** Whether the query, with the values as its string parameters, finds a row. */
    public static boolean exists(String sql, String... values) throws SQLException
    {
        try (PreparedStatement ps = getDB().prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next();
            }
        }
    }

    /** A setting of a PACS configuration file: ${CONF}/<file> read as properties on each call; null when the file or key is absent. */
    public static String getConfigProperty(String file, String key)
    {
        File f = new File(getEnv("CONF"), file);
        if (!f.isFile())
            return null;
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(f))
        {
            props.load(in);
        }
        catch (IOException e)
        {
            return null;
        }
        return props.getProperty(key);
    }
}
