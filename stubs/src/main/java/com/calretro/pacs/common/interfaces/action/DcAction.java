// Stand-in for the PACS host (not part of this module): an action run on the studies that come into a user's list (e.g. forward them); its settings for a list are a file of the user's folder: actions/<list>.<action>.
package com.calretro.pacs.common.interfaces.action;

import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.users.UserDir;
import imagemed.users.UserFile;
import imagemed.util.IMProperties;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public abstract class DcAction
{
    private UserDir dir;
    private String list;

    /** The action's name. */
    public abstract String getName();

    /** The action's settings from the request parameters; IMException when one is missing or wrong. */
    protected abstract IMProperties readSettings(Map<String, String[]> params, Session session) throws IMException, IOException;

    /** The list of the user folder the action works on. */
    public void setList(UserDir dir, String list)
    {
        this.dir = dir;
        this.list = list;
    }

    private UserFile getSettingsFile(UserDir userDir)
    {
        return new UserFile(userDir, "actions/" + list + "." + getName());
    }

    /** Sets the action on the list from the request parameters. */
    public void processParamInput(Map<String, String[]> params, Session session) throws IMException, IOException
    {
        IMProperties settings = readSettings(params, session);
        settings.recWrite(getSettingsFile(dir).getFile().getPath());
    }

    /** Takes the action off the list (user takes it off); returns the deleted settings file, null if the action was not set. */
    public UserFile delete(Session session, UserInfo user) throws IOException
    {
        UserFile settings = getSettingsFile(dir);
        File file = settings.getFile();
        return file.delete() ? settings : null;
    }
}
