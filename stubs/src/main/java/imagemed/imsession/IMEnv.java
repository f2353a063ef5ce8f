// Stand-in for the PACS host (not part of this module): the environment plus the PACS database, one in-memory H2 database created on first use from pacs.sql.
package imagemed.imsession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class IMEnv extends IMEnvBase
{
    private static final String URL = "jdbc:h2:mem:pacs;DB_CLOSE_DELAY=-1;MODE=LEGACY";
    private static Connection con;

    /** The PACS database connection, shared as the host's is: callers close their statements, never the connection. */
    public static synchronized Connection getDB() throws SQLException
    {
        if (con != null && !con.isClosed())
            return con;
        boolean created = con != null;
        con = DriverManager.getConnection(URL, "sa", "");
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
        }
        return con;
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
