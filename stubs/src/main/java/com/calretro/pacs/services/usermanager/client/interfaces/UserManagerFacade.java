// Stand-in for the PACS host (not part of this module): the user manager; users, rights and sessions live in the PACS database (USERS, USERRIGHTS, SESSIONS).
package com.calretro.pacs.services.usermanager.client.interfaces;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.user.UserEditData;
import com.calretro.pacs.modules.gwt.exception.EPException;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.NotFoundException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.AccessList;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.modules.gwt.session.user.Group;
import com.calretro.pacs.modules.gwt.session.user.Location;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserManagerFacade
{
    public static final Connector.Caller<UserManagerFacade> Caller = new Connector.Caller<>(UserManagerFacade::new);

    /** Multi-level authentication forbids HTTP Basic logins; system property MULTILEVEL_AUTH=true turns it on. */
    public boolean isMultilevelAuthSet()
    {
        return Boolean.getBoolean("MULTILEVEL_AUTH");
    }

    public Envelope login(HttpServletRequest request, HttpServletResponse response, String userId, String password) throws SessionException
    {
        if (userId == null || password == null
                || !exists("SELECT USERID FROM USERS WHERE USERID=? AND PASSWD=RAWTOHEX(HASH('SHA-256', ?))", userId, password))
            throw new SessionException("Invalid user or password");
        return openSession(userId, request == null ? null : request.getRemoteAddr());
    }

    /** The same login; the last flag is the host's (callers pass false). */
    public Envelope login(HttpServletRequest request, HttpServletResponse response, String userId, String password, boolean flag) throws SessionException
    {
        return login(request, response, userId, password);
    }

    /** Logs a device's user in without a password, as the web-service impersonator. */
    public Envelope loginWebservice(HttpServletRequest request, HttpServletResponse response, String userId, InetAddress address) throws SessionException
    {
        if (!exists("SELECT USERID FROM USERS WHERE USERID=?", userId))
            throw new SessionException("Unknown user: " + userId);
        return openSession(userId, address.getHostAddress());
    }

    public Envelope lookupWebserviceSession(HttpServletRequest request, HttpServletResponse response, String sessionId) throws SessionException
    {
        if (!exists("SELECT SESSIONID FROM SESSIONS WHERE SESSIONID=?", sessionId))
            throw new SessionException("Invalid session: " + sessionId);
        return new Envelope(sessionId);
    }

    public Session checkEnvelope(HttpServletRequest request, HttpServletResponse response, Envelope envelope) throws SessionException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT U.USERID, U.FULLNAME, U.PRIMARYGROUP, U.TIMEZONE, S.CLIENTADDR FROM SESSIONS S JOIN USERS U ON U.USERID=S.USERID WHERE S.SESSIONID=?"))
        {
            ps.setString(1, envelope == null ? null : envelope.getSessionId());
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new SessionException("Invalid session");
                UserInfo user = new UserInfo();
                user.setUserId(rs.getString(1));
                user.setFullName(rs.getString(2));
                user.setPrimaryGroupId(rs.getString(3));
                user.setTimeZone(rs.getString(4));
                String address = rs.getString(5);
                return new Session(envelope, user, getRights(user.getUserId()), address == null ? null : InetAddress.getByName(address));
            }
        }
        catch (SQLException | UnknownHostException e)
        {
            throw new SessionException(e.getMessage());
        }
    }

    /** The rights a user holds: his own and his groups' rights, less those he is denied. */
    public AccessList getRights(String userId) throws SQLException
    {
        AccessList rights = new AccessList();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("(SELECT RIGHTNAME FROM USERRIGHTS WHERE USERID=?"
                + " UNION SELECT R.RIGHTNAME FROM GROUPRIGHTS R JOIN USERGROUPS M ON M.GROUPID=R.GROUPID WHERE M.USERID=?)"
                + " EXCEPT SELECT RIGHTNAME FROM USERRESTRICTIONS WHERE USERID=?"))
        {
            for (int i = 1; i <= 3; i++)
                ps.setString(i, userId);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    rights.allow(PacsRight.valueOf(rs.getString(1)));
            }
        }
        return rights;
    }

    /** Opens a session for a user without his password, bound to the given client address (a trusted caller logs him in). */
    public Envelope loginWithKeyIntoAddress(HttpServletRequest request, HttpServletResponse response, String userId, InetAddress address) throws SessionException
    {
        return loginWebservice(request, response, userId, address);
    }

    /** The session an envelope stands for, checked without an HTTP request. */
    public Session checkForRmiSubstitute(Envelope envelope) throws SessionException
    {
        return checkEnvelope(null, null, envelope);
    }

    /** The session of a service login's envelope (LoginServiceToolbox), checked without an HTTP request. */
    public Session sessionSignatureCheck(Envelope envelope) throws SessionException
    {
        return checkEnvelope(null, null, envelope);
    }

    public UserInfo getUserInfo(Envelope envelope, String userId) throws SessionException, NotFoundException
    {
        checkForRmiSubstitute(envelope);
        return loadUser(userId);
    }

    public UserInfo getUserByUserId(Envelope envelope, String userId) throws SessionException, NotFoundException
    {
        checkForRmiSubstitute(envelope);
        return loadUser(userId);
    }

    public Group getGroupByGroupId(Envelope envelope, String groupId) throws NotFoundException, SessionException
    {
        checkForRmiSubstitute(envelope);
        Group group = findGroup(groupId);
        if (group == null)
            throw new NotFoundException("Unknown group: " + groupId);
        return group;
    }

    /** All locations, deleted ones included. */
    public List<Location> getAllLocations(Envelope envelope) throws SessionException
    {
        checkForRmiSubstitute(envelope);
        List<Location> locations = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT LOUI, LONA, LODL FROM " + IMEnv.getEnv("LOCATIONTBL") + " ORDER BY LOID");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
                locations.add(new Location(rs.getString(1), rs.getString(2), rs.getInt(3) != 0));
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
        return locations;
    }

    public UserEditData createUserEditData(Session session, UserInfo userInfo)
    {
        return new UserEditData(userInfo);
    }

    /** The data of an existing user for editing; needs the Admin right. */
    public UserEditData getUserEditData(Envelope envelope, String userId) throws NotFoundException, SessionException, InsufficientRightsException
    {
        checkAdmin(envelope);
        return new UserEditData(loadUser(userId));
    }

    /** Creates a user with the given password; needs the Admin right. */
    public void addUser(Envelope envelope, UserEditData userEditData, String password) throws SessionException, InsufficientRightsException, EPException
    {
        checkAdmin(envelope);
        UserInfo user = userEditData.getUserInfo();
        if (user.getUserId() == null || user.getUserId().isEmpty() || password == null || password.isEmpty())
            throw new EPException("User id and password are required");
        if (exists("SELECT USERID FROM USERS WHERE USERID=?", user.getUserId()))
            throw new EPException("User already exists: " + user.getUserId());
        try
        {
            update("INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES (?, RAWTOHEX(HASH('SHA-256', ?)), ?, ?, ?)",
                    user.getUserId(), password, user.getFullName(), user.getPrimaryGroupId(), user.getTimeZone());
            saveDetails(user);
        }
        catch (SQLException e)
        {
            throw new EPException(e.getMessage());
        }
    }

    /** Saves an edited user; needs the Admin right. */
    public void editUser(Envelope envelope, UserEditData userEditData) throws SessionException, InsufficientRightsException, NotFoundException
    {
        checkAdmin(envelope);
        UserInfo user = userEditData.getUserInfo();
        try
        {
            if (update("UPDATE USERS SET FULLNAME=?, PRIMARYGROUP=?, TIMEZONE=? WHERE USERID=?",
                    user.getFullName(), user.getPrimaryGroupId(), user.getTimeZone(), user.getUserId()) == 0)
                throw new NotFoundException("Unknown user: " + user.getUserId());
            saveDetails(user);
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
    }

    /** Sets a user's password: his own, or anyone's with the Admin right. */
    public void changeUserPassword(Envelope envelope, String userId, String password) throws InsufficientRightsException, NotFoundException, SessionException
    {
        Session session = checkForRmiSubstitute(envelope);
        if (!session.getUser().getUserId().equals(userId) && !session.getRights().hasRight(PacsRight.Admin))
            throw new InsufficientRightsException("The Admin right is needed to change the password of " + userId);
        try
        {
            if (update("UPDATE USERS SET PASSWD=RAWTOHEX(HASH('SHA-256', ?)) WHERE USERID=?", password, userId) == 0)
                throw new NotFoundException("Unknown user: " + userId);
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
    }

    /** Deletes a user with his groups, rights, locations, fields, password options and open sessions; needs the Admin right. */
    public void deleteUser(Envelope envelope, UserInfo user) throws SessionException, InsufficientRightsException, NotFoundException
    {
        checkAdmin(envelope);
        try
        {
            if (update("DELETE FROM USERS WHERE USERID=?", user.getUserId()) == 0)
                throw new NotFoundException("Unknown user: " + user.getUserId());
            for (String table : new String[] { "USERGROUPS", "USERRIGHTS", "USERRESTRICTIONS", "USERLOCATIONS", "USERFIELDS", "PASSWORDOPTIONS", "SESSIONS" })
                update("DELETE FROM " + table + " WHERE USERID=?", user.getUserId());
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
    }

    private Session checkAdmin(Envelope envelope) throws SessionException, InsufficientRightsException
    {
        Session session = checkForRmiSubstitute(envelope);
        if (!session.getRights().hasRight(PacsRight.Admin))
            throw new InsufficientRightsException("User " + session.getUser().getUserId() + " does not hold the Admin right");
        return session;
    }

    private static Group findGroup(String groupId) throws SessionException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT GROUPID, NAME FROM PACSGROUPS WHERE GROUPID=?"))
        {
            ps.setString(1, groupId);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? new Group(rs.getString(1), rs.getString(2)) : null;
            }
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
    }

    /** A user with his groups, forced rights, locations and fields. */
    private UserInfo loadUser(String userId) throws NotFoundException, SessionException
    {
        UserInfo user = new UserInfo();
        try
        {
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT FULLNAME, PRIMARYGROUP, TIMEZONE FROM USERS WHERE USERID=?"))
            {
                ps.setString(1, userId);
                try (ResultSet rs = ps.executeQuery())
                {
                    if (!rs.next())
                        throw new NotFoundException("Unknown user: " + userId);
                    user.setUserId(userId);
                    user.setFullName(rs.getString(1));
                    user.setPrimaryGroupId(rs.getString(2));
                    user.setTimeZone(rs.getString(3));
                }
            }
            Group primary = user.getPrimaryGroupId() == null ? null : findGroup(user.getPrimaryGroupId());
            if (primary != null)
                user.setPrimaryGroup(primary);
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "SELECT G.GROUPID, G.NAME FROM USERGROUPS M JOIN PACSGROUPS G ON G.GROUPID=M.GROUPID WHERE M.USERID=?"))
            {
                ps.setString(1, userId);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                        user.getGroups().add(new Group(rs.getString(1), rs.getString(2)));
                }
            }
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "SELECT RIGHTNAME, 1 FROM USERRIGHTS WHERE USERID=? UNION ALL SELECT RIGHTNAME, 0 FROM USERRESTRICTIONS WHERE USERID=?"))
            {
                ps.setString(1, userId);
                ps.setString(2, userId);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        if (rs.getInt(2) == 1)
                            user.getForcedRights().allow(PacsRight.valueOf(rs.getString(1)));
                        else
                            user.getForcedRights().restrict(PacsRight.valueOf(rs.getString(1)));
                    }
                }
            }
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT L.LOUI, L.LONA, L.LODL FROM USERLOCATIONS U JOIN "
                    + IMEnv.getEnv("LOCATIONTBL") + " L ON L.LOUI=U.LOUI WHERE U.USERID=? ORDER BY U.POS"))
            {
                ps.setString(1, userId);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                        user.getLocations().add(new Location(rs.getString(1), rs.getString(2), rs.getInt(3) != 0));
                }
            }
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COLID, VAL FROM USERFIELDS WHERE USERID=?"))
            {
                ps.setString(1, userId);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                        user.setField(rs.getString(1), rs.getString(2));
                }
            }
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
        return user;
    }

    /** Replaces a user's groups, forced rights, locations and fields with those of the UserInfo. */
    private static void saveDetails(UserInfo user) throws SQLException
    {
        String id = user.getUserId();
        for (String table : new String[] { "USERGROUPS", "USERRIGHTS", "USERRESTRICTIONS", "USERLOCATIONS", "USERFIELDS" })
            update("DELETE FROM " + table + " WHERE USERID=?", id);
        for (Group group : user.getGroups())
            update("INSERT INTO USERGROUPS (USERID, GROUPID) VALUES (?, ?)", id, group.getGroupId());
        for (PacsRight right : user.getForcedRights().getAllowed())
            update("INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES (?, ?)", id, right.name());
        for (PacsRight right : user.getForcedRights().getRestricted())
            update("INSERT INTO USERRESTRICTIONS (USERID, RIGHTNAME) VALUES (?, ?)", id, right.name());
        int pos = 0;
        for (Location location : user.getLocations())
            update("INSERT INTO USERLOCATIONS (USERID, LOUI, POS) VALUES (?, ?, ?)", id, location.getUserId(), pos++);
        for (Map.Entry<String, String> field : user.getFields().entrySet())
            if (field.getValue() != null && !field.getValue().isEmpty())
                update("INSERT INTO USERFIELDS (USERID, COLID, VAL) VALUES (?, ?, ?)", id, field.getKey(), field.getValue());
    }

    private static int update(String sql, Object... args) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        }
    }

    private Envelope openSession(String userId, String clientAddress) throws SessionException
    {
        String sessionId = UUID.randomUUID().toString();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO SESSIONS (SESSIONID, USERID, CLIENTADDR) VALUES (?, ?, ?)"))
        {
            ps.setString(1, sessionId);
            ps.setString(2, userId);
            ps.setString(3, clientAddress);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
        return new Envelope(sessionId);
    }

    private static boolean exists(String sql, String... args) throws SessionException
    {
        try
        {
            return IMEnv.exists(sql, args);
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
    }
}
