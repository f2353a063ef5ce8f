// Stand-in for the PACS host (not part of this module): the user manager; users, rights and sessions live in the PACS database (USERS, USERRIGHTS, SESSIONS).
package com.calretro.pacs.services.usermanager.client.interfaces;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.usermanager.UserInfo;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.AccessList;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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

    /** The rights a user holds. */
    public AccessList getRights(String userId) throws SQLException
    {
        AccessList rights = new AccessList();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT RIGHTNAME FROM USERRIGHTS WHERE USERID=?"))
        {
            ps.setString(1, userId);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    rights.allow(PacsRight.valueOf(rs.getString(1)));
            }
        }
        return rights;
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
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            for (int i = 0; i < args.length; i++)
                ps.setString(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next();
            }
        }
        catch (SQLException e)
        {
            throw new SessionException(e.getMessage());
        }
    }
}
