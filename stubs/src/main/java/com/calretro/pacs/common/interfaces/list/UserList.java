// Stand-in for the PACS host (not part of this module): a user's worklist list (a saved filter), a file of the user's folder.
package com.calretro.pacs.common.interfaces.list;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.users.UserFile;

import java.io.IOException;
import java.util.List;

public interface UserList
{
    void setUser(String user);

    void setList(String list);

    /** Deletes the list's file; keepBackup keeps a copy "<list>.bak". Returns the deleted files (none if there was no list). */
    List<UserFile> delete(Session session, boolean keepBackup) throws IOException;
}
