// Stand-in for the PACS host (not part of this module): a user's folder of the PACS: <USERDIR>/<user> (lists, list actions).
package imagemed.users;

import imagemed.imsession.IMEnvBase;

import java.io.File;

public class UserDir
{
    private final String user;

    public UserDir(String user)
    {
        this.user = user;
    }

    public String getUser()
    {
        return user;
    }

    /** A file of the folder, its folder made if missing. */
    public File getFile(String path)
    {
        File file = new File(new File(IMEnvBase.getEnv("USERDIR"), user), path);
        file.getParentFile().mkdirs();
        return file;
    }
}
