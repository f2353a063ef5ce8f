// Stand-in for the PACS host (not part of this module): a user's list as a file of the user's folder (GenericUserListImpl.getListFileName).
package com.calretro.pacs.app.broker.table.internals.action;

import com.calretro.pacs.app.broker.table.internals.lists.GenericUserListImpl;
import com.calretro.pacs.common.interfaces.list.UserList;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.users.UserDir;
import imagemed.users.UserFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserListImpl implements UserList
{
    private String user;
    private String list;

    @Override
    public void setUser(String user)
    {
        this.user = user;
    }

    @Override
    public void setList(String list)
    {
        this.list = list;
    }

    @Override
    public List<UserFile> delete(Session session, boolean keepBackup) throws IOException
    {
        List<UserFile> deleted = new ArrayList<>();
        File file = new File(GenericUserListImpl.getListFileName(0, user, list));
        if (!file.isFile())
            return deleted;
        if (keepBackup)
            Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.delete(file.toPath());
        deleted.add(new UserFile(new UserDir(user), GenericUserListImpl.LISTS + list));
        return deleted;
    }

    /** Keeps a dated copy of the system's archive filter (@system's list .archive) before it is replaced. */
    public static void backupArchiveList(Session session) throws IOException
    {
        File file = new File(GenericUserListImpl.getListFileName(0, "@system", ".archive"));
        if (file.isFile())
            Files.copy(file.toPath(), new File(file.getPath() + "." + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
    }
}
