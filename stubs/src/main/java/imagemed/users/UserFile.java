// Stand-in for the PACS host (not part of this module): a file of a user's folder; changes of it are passed on (proliferated) to the other nodes of the dotcom tree, of which this server is the only one.
package imagemed.users;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dotcom.DotcomConfig;
import imagemed.dotcom.proliferate.ProliferateMode;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserFile
{
    private static final Logger logger = LogManager.getLogger(UserFile.class);

    private final UserDir dir;
    private final String path;

    public UserFile(UserDir dir, String path)
    {
        this.dir = dir;
        this.path = path;
    }

    public File getFile()
    {
        return dir.getFile(path);
    }

    /** Passes the change (mode) of the file on to the other nodes of the tree; this server has none. */
    public void proliferate(Session session, ProliferateMode mode)
    {
        logger.info(mode + " of " + dir.getUser() + "/" + path + ": no other node than " + DotcomConfig.selfId() + " to pass it on to");
    }
}
