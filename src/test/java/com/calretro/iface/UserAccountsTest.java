/*
 * Checks who the application admits and the account operations, all through LoginUser requests.
 * Most requests go out through WebApp.soap from 127.0.0.1. soapFrom instead writes raw HTTP from a
 * chosen loopback address, so the server sees another device. Server answers are picked apart with
 * value(). Session rows are read straight from the database with sessionRow() to see whom a
 * session belongs to. Accounts made here persist for the rest of the run.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import imagemed.imsession.IMEnv;

import org.junit.jupiter.api.Test;

/**
 * Admission (WSOperation.checkClient) and the user-account operations LoginUser, CreateUser, DeleteUser.
 * Demo data (pacs.sql): device LOCALWS 127.0.0.1, RANGEWS 127.0.0.8/29, SVCWS 127.0.0.3 running as svc (Login right only);
 * admin/admin holds every right, clerk/clerk neither Admin nor Login.
 */
class UserAccountsTest
{
    @Test
    void loginUserOpensASessionForAnotherUserAndItsOwnSessionCanBeReused() throws Exception
    {
        // Admin opens a session on behalf of clerk for a given client IP.
        String answer = WebApp.soap("/API", loginUser("clerk", "192.0.2.50", null), "admin", "admin");
        assertTrue(answer.contains("Result>OK<"), answer);
        // SessionID names the new session, stored under clerk with the client IP from the request.
        assertEquals("clerk|192.0.2.50", sessionRow(value(answer, "SessionID")));
        // Session, a separate element, holds admin's own session. Its address is the one the
        // request really came from.
        String own = value(answer, "Session");
        assertEquals("admin|127.0.0.1", sessionRow(own));

        // No credentials this time: the caller is admitted through the reused session sent in
        // Context.
        String again = WebApp.soap("/API", loginUser("clerk", "192.0.2.51", own), null, null);
        assertTrue(again.contains("Result>OK<"), again);
    }

    @Test
    void createdUserCanLogInAndCannotBeCreatedTwice() throws Exception
    {
        // Asks for a user with a group, a right, a location and password expiry. One requested
        // field, XXXX, is not a known Colid.
        String request = "<t:CreateUserRequest><t:User>jroe</t:User><t:Password>pw1</t:Password>"
                + "<t:Groups><t:Replace><t:Item><t:Group>radiologists</t:Group><t:SetPrimary>true</t:SetPrimary></t:Item></t:Replace></t:Groups>"
                + "<t:Rights><t:Replace><t:Item><t:Right>Login</t:Right></t:Item></t:Replace></t:Rights>"
                + "<t:Locations><t:Replace><t:Item><t:Location>NORTH</t:Location></t:Item></t:Replace></t:Locations>"
                + "<t:RequestedFields><t:Field><t:Colid>UNAM</t:Colid><t:Value>Jane Roe</t:Value></t:Field>"
                + "<t:Field><t:Colid>XXXX</t:Colid><t:Value>1</t:Value></t:Field></t:RequestedFields>"
                + "<t:PasswordOptions><t:ExpirationMode>days</t:ExpirationMode><t:ExpirationCount>30</t:ExpirationCount></t:PasswordOptions>"
                + "</t:CreateUserRequest>";
        String answer = WebApp.soap("/API", request, "admin", "admin");
        // The unknown Colid is reported in the answer, but the user is still created and the
        // result stays OK.
        assertTrue(answer.contains("Result>OK<") && answer.contains("Colid [XXXX] Invalid"), answer);

        // The new user holds the Login right, so it can now authenticate a LoginUser request.
        String login = WebApp.soap("/API", loginUser("clerk", "192.0.2.52", null), "jroe", "pw1");
        assertTrue(login.contains("Result>OK<"), login);
        // The same user with a wrong password is refused.
        assertTrue(WebApp.soap("/API", loginUser("clerk", "192.0.2.52", null), "jroe", "wrong").contains("Operation not permitted"));

        // Sending the same request again fails, naming the existing user.
        String twice = WebApp.soap("/API", request, "admin", "admin");
        assertTrue(twice.contains("Result>ERROR<") && twice.contains("User already exists: jroe"), twice);
    }

    @Test
    void deletedUserCanNoLongerLogIn() throws Exception
    {
        // A minimal account: a password and only the Login right.
        String create = "<t:CreateUserRequest><t:User>gone</t:User><t:Password>pw2</t:Password>"
                + "<t:Rights><t:Replace><t:Item><t:Right>Login</t:Right></t:Item></t:Replace></t:Rights></t:CreateUserRequest>";
        assertTrue(WebApp.soap("/API", create, "admin", "admin").contains("Result>OK<"));
        assertTrue(WebApp.soap("/API", loginUser("clerk", "192.0.2.53", null), "gone", "pw2").contains("Result>OK<"));

        String delete = "<t:DeleteUserRequest><t:UserID>gone</t:UserID></t:DeleteUserRequest>";
        String answer = WebApp.soap("/API", delete, "admin", "admin");
        assertTrue(answer.contains("Result>OK<"), answer);
        // After the delete, the same credentials no longer log in.
        assertTrue(WebApp.soap("/API", loginUser("clerk", "192.0.2.53", null), "gone", "pw2").contains("Operation not permitted"));
        // Deleting again reports the user as unknown.
        assertTrue(WebApp.soap("/API", delete, "admin", "admin").contains("Unknown user: gone"));
    }

    @Test
    void admissionChecksDeviceSessionAndRight() throws Exception
    {
        // One request body is reused; only the source address and credentials change below.
        String login = loginUser("clerk", "192.0.2.54", null);
        assertTrue(soapFrom("127.0.0.2", login, "admin:admin").contains("Unrecognized Web Service client: 127.0.0.2"));
        assertTrue(soapFrom("127.0.0.9", login, "admin:admin").contains("Result>OK<"));

        // the device's own user: admitted, but its session id is not handed out
        String asDevice = soapFrom("127.0.0.3", login, null);
        assertTrue(asDevice.contains("Result>OK<"), asDevice);
        // (?s) lets .* cross the line breaks of the raw HTTP answer. The check passes only if no
        // Session element appears anywhere.
        assertFalse(asDevice.matches("(?s).*<(\\w+:)?Session>.*"), asDevice);

        // no credentials and no device user; then a user without the Login right
        assertTrue(WebApp.soap("/API", login, null, null).contains("Operation not permitted"));
        // Clerk's credentials are valid, but clerk lacks the Login right, so this is an error.
        String clerk = WebApp.soap("/API", login, "clerk", "clerk");
        assertTrue(clerk.contains("Result>ERROR<") && clerk.contains("Operation not permitted"), clerk);
    }

    /**
     * Builds a LoginUserRequest body. A Context with the session is added only when session is not
     * null.
     */
    private static String loginUser(String user, String clientIp, String session)
    {
        return "<t:LoginUserRequest>" + (session == null ? "" : "<t:Context><t:Session>" + session + "</t:Session></t:Context>")
                + "<t:UserID>" + user + "</t:UserID><t:ClientIP>" + clientIp + "</t:ClientIP></t:LoginUserRequest>";
    }

    /**
     * Returns the text of the first element with this name, with or without a prefix, and fails
     * the test if there is none. The > right after the name keeps "Session" from matching
     * <SessionID>.
     */
    private static String value(String answer, String element)
    {
        // [^<]* stops at the next tag, so it captures the text only when the element has no child
        // elements.
        Matcher m = Pattern.compile("<(?:\\w+:)?" + element + ">([^<]*)<").matcher(answer);
        assertTrue(m.find(), answer);
        return m.group(1);
    }

    /**
     * Returns "USERID|CLIENTADDR" for the session, or null when the table has no row with that id.
     */
    private static String sessionRow(String sessionId) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT USERID, CLIENTADDR FROM SESSIONS WHERE SESSIONID=?"))
        {
            ps.setString(1, sessionId);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) + "|" + rs.getString(2) : null;
            }
        }
    }

    /** Posts a SOAP request to /API from the given local address (any 127.x address is this machine). */
    private static String soapFrom(String ip, String body, String credentials) throws Exception
    {
        // The URL supplies only the server's host, port and path; the request itself is written by
        // hand.
        URL url = new URL(WebApp.base() + "/API");
        byte[] xml = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:t=\"http://iface.calretro.com/Types\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        // HTTP/1.0 makes the server close the connection after answering, which is what lets
        // readAllBytes below finish. Credentials are passed already joined as user:password.
        String head = "POST " + url.getPath() + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\nContent-Type: text/xml; charset=utf-8\r\n"
                + "Content-Length: " + xml.length + "\r\n"
                + (credentials == null ? "" : "Authorization: Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)) + "\r\n")
                + "\r\n";
        try (Socket socket = new Socket())
        {
            // Binding to ip with port 0 before connecting sets the source address the server sees,
            // while the system picks the local port.
            socket.bind(new InetSocketAddress(ip, 0));
            socket.connect(new InetSocketAddress(url.getHost(), url.getPort()));
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(xml);
            out.flush();
            // Returns the whole raw answer: status line, headers and body.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
