// Stand-in for the PACS host (not part of this module): the configuration of the dotcom tree of PACS servers; this server is the only node (no parent, hub of itself), its children are the TARGETTBL devices of type C.
package imagemed.dotcom;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DotcomConfig
{
    private static final DotcomConfig CONFIG = new DotcomConfig();

    /** A node of the tree as the configuration describes it. */
    public static class DotcomDevice
    {
        /** This server keeps its objects in the object table (Dcobject). */
        public boolean isNoObjectTable()
        {
            return false;
        }
    }

    public static DotcomConfig getConfig()
    {
        return CONFIG;
    }

    /** The device id of this server: its SERVERNAME. */
    public static String selfId()
    {
        return IMEnvBase.getEnv("SERVERNAME");
    }

    public static DotcomDevice selfDevice()
    {
        return new DotcomDevice();
    }

    /** This server is the top of its tree. */
    public static String selfParent()
    {
        return null;
    }

    /** The children of this server: the devices of type C. */
    public static String[] selfChildren()
    {
        List<String> children = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT ID FROM " + IMEnvBase.getEnv("TARGETTBL") + " WHERE TYPE=? ORDER BY ID"))
        {
            ps.setString(1, "C");
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    children.add(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return children.toArray(new String[0]);
    }

    /**
     * The hubs that device sees from node: the servers of the tree that own studies. This server is the only node,
     * so it is its own and only hub; an unknown node has none.
     */
    public List<String> getHubs(String node, String device)
    {
        if (!selfId().equals(node) || !selfId().equals(device))
            return Collections.emptyList();
        return Collections.singletonList(selfId());
    }

    /** Collects the configuration of the tree below devId (null: the whole tree) and writes it to out. */
    public static void reCollect(PrintWriter out, String devId)
    {
        String top = devId == null ? selfId() : devId;
        if (!selfId().equals(top))
            throw new IllegalArgumentException("Unknown dotcom node: " + devId);
        out.println("#NODE: " + selfId());
        out.println("#PARENT: ");
        out.println("#CHILDREN: " + String.join(",", selfChildren()));
        out.println("#HUBS: " + String.join(",", CONFIG.getHubs(selfId(), selfId())));
    }
}
