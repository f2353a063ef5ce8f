// Stand-in for the PACS host (not part of this module): the files of users' lists: <USERDIR>/<user>/lists/<list>.
package com.calretro.pacs.app.broker.table.internals.lists;

import imagemed.dotcom.proliferate.ProliferateMode;
import imagemed.users.UserDir;
import imagemed.users.UserFile;

import java.util.List;

public class GenericUserListImpl
{
    /** The folder of a user's lists in the user's folder. */
    public static final String LISTS = "lists/";

    /** The file of a user's list; type 0 is the worklist's lists (the only type here). */
    public static String getListFileName(int type, String user, String list)
    {
        if (type != 0)
            throw new IllegalArgumentException("Unknown list type: " + type);
        return new UserDir(user).getFile(LISTS + list).getPath();
    }

    /** Passes the deletion of the files on to the other nodes of the tree. */
    public static void proliferateFiles(List<UserFile> files)
    {
        for (UserFile file : files)
            file.proliferate(null, ProliferateMode.DELETE);
    }
}
