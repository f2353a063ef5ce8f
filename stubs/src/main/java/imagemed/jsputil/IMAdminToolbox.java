// Stand-in for the PACS host (not part of this module): user administration of the admin pages, through the user manager (UserManagerFacade).
package imagemed.jsputil;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.user.UserEditData;
import com.calretro.pacs.modules.gwt.exception.EPException;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.NotFoundException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import imagemed.imsession.IMEnv;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class IMAdminToolbox
{
    /** Whether the user id is in the user table accessTbl. */
    public static boolean existUser(String userId, String accessTbl) throws SQLException
    {
        return IMEnv.exists("SELECT USERID FROM " + accessTbl + " WHERE USERID=?", userId);
    }

    /** The request parameters whose name starts with prefix, by the rest of their name. */
    public static Properties makeProp(HttpServletRequest request, String prefix)
    {
        Properties props = new Properties();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements())
        {
            String name = names.nextElement();
            if (name.startsWith(prefix) && name.length() > prefix.length())
                props.setProperty(name.substring(prefix.length()), request.getParameter(name));
        }
        return props;
    }

    /**
     * Creates (create) or changes the user USERID from props: PASSWD (needed to create), FULLNAME, PRIMARYGROUP, TIMEZONE;
     * any other key is an account field by its colid. Changing keeps what props does not name.
     */
    public static void changeUser(Session session, Properties props, boolean create, Object listener)
            throws SessionException, InsufficientRightsException, NotFoundException, EPException
    {
        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
        String userId = props.getProperty("USERID");
        UserEditData data;
        if (create)
        {
            UserInfo user = new UserInfo();
            user.setUserId(userId);
            data = new UserEditData(user);
        }
        else
            data = userManager.getUserEditData(session.getEnvelope(), userId);
        UserInfo user = data.getUserInfo();
        for (String key : props.stringPropertyNames())
        {
            String value = props.getProperty(key);
            if ("FULLNAME".equals(key))
                user.setFullName(value);
            else if ("PRIMARYGROUP".equals(key))
                user.setPrimaryGroupId(value);
            else if ("TIMEZONE".equals(key))
                user.setTimeZone(value);
            else if (!"USERID".equals(key) && !"PASSWD".equals(key))
                user.setField(key, value);
        }
        if (create)
            userManager.addUser(session.getEnvelope(), data, props.getProperty("PASSWD"));
        else
        {
            userManager.editUser(session.getEnvelope(), data);
            if (props.getProperty("PASSWD") != null)
                userManager.changeUserPassword(session.getEnvelope(), userId, props.getProperty("PASSWD"));
        }
    }

    /** Deletes the user; false if there is no such user. */
    public static boolean deleteUser(Session session, String userId) throws SessionException, InsufficientRightsException
    {
        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
        try
        {
            userManager.deleteUser(session.getEnvelope(), userManager.getUserInfo(session.getEnvelope(), userId));
            return true;
        }
        catch (NotFoundException e)
        {
            return false;
        }
    }
}
