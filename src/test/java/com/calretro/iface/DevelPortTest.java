/*
 * Exercises the /Devel SOAP port through WebApp.soap, sending each request as a named fixture user
 * (developer, clerk, admin) and checking the answer text for OK, a warning, or the shared refusal
 * fragment. Which operations a user may run depends on that user's rights in the fixtures.
 * deleteObjectRemovesTheStoredObject also creates a user named deleter through /API, so it relies
 * on that name being free. Database state is read back through value, which runs a one-parameter
 * query on the IMEnv connection. No step here removes the rows or files the tests write.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The development port /Devel: each operation needs the Developer right plus its own one (EditUser is never permitted). */
class DevelPortTest
{
    /**
     * Exact fragment of a refusal, matched as a substring. An answer with an ErrorType element
     * between Result and Errors, as in editUserIsNeverPermitted, would not match it, so that test
     * spells its fragment out.
     */
    static final String REFUSED = "<Result>ERROR</Result><Errors><ErrorMessage>Operation not permitted</ErrorMessage></Errors>";

    @Test
    void getInfoListsTheColumnsOfATable() throws Exception
    {
        // The second assertion pins one Dcobject column row as contiguous text: its id, label, VR
        // and non-editable flag. The clerk call then shows that the Open right alone does not
        // pass.
        String answer = WebApp.soap("/Devel", "<t:GetInfoRequest><t:TableName>Dcobject</t:TableName></t:GetInfoRequest>", "developer", "developer");
        assertTrue(answer.contains("<Result>OK</Result>"), answer);
        assertTrue(answer.contains("<GetInfoRecord><Colid>SPUI</Colid><Uilabel>SOP instance UID</Uilabel><VR>UI</VR><Editable>false</Editable>"), answer);
        // clerk has Open but not Developer
        answer = WebApp.soap("/Devel", "<t:GetInfoRequest><t:TableName>Dcobject</t:TableName></t:GetInfoRequest>", "clerk", "clerk");
        assertTrue(answer.contains(REFUSED), answer);
    }

    @Test
    void operLocationNeedsAdmin() throws Exception
    {
        // The same request is sent twice. Admin gets a warning-only answer, while developer, who
        // passes the GetInfo check above, is refused, so this operation needs more than the
        // Developer right.
        String request = "<t:OperLocationRequest><t:Oper>Edit</t:Oper><t:ID>MAIN</t:ID></t:OperLocationRequest>";
        String answer = WebApp.soap("/Devel", request, "admin", "admin");
        // The answer must carry the warning and no Result element at all. Both checks share one
        // assertTrue so that a failure prints the whole answer.
        assertTrue(answer.contains("<Warnings><WarningMessage>To be implemented</WarningMessage></Warnings>") && !answer.contains("<Result>"), answer);
        assertTrue(WebApp.soap("/Devel", request, "developer", "developer").contains(REFUSED));
    }

    @Test
    void checkIntegrityOfAStudy() throws Exception
    {
        // A study id from the fixtures yields FAILED plus a warning, while an unknown id yields
        // the study-not-found error. Both calls run as admin.
        String answer = WebApp.soap("/Devel", "<t:CheckIntegrityRequest><t:StudyID>1.2.826.0.1.3680043.2.1125.1.1</t:StudyID></t:CheckIntegrityRequest>",
                "admin", "admin");
        assertTrue(answer.contains("<Result>FAILED</Result><Warnings><WarningMessage>To be implemented</WarningMessage>"), answer);
        answer = WebApp.soap("/Devel", "<t:CheckIntegrityRequest><t:StudyID>1.2.3.4.5</t:StudyID></t:CheckIntegrityRequest>", "admin", "admin");
        assertTrue(answer.contains("<Errors><ErrorMessage>Study not found</ErrorMessage></Errors>"), answer);
    }

    @Test
    void deleteObjectRemovesTheStoredObject() throws Exception
    {
        // A fresh study with two objects, a CT in series 1 and a KO in series 2, and a study
        // MODALITY of CT\KO. This lets the test see whether deleting the KO object recomputes the
        // study modality.
        String study = "1.2.826.0.1.3680043.2.1125.17.9";
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "INSERT INTO Dcstudy (STYIUID, SRCSTUDY, PATNAME, PATID, MODALITY, LOCATION) VALUES (?, ?, 'TEST^DEVEL', 'P1709', 'CT\\KO', 'MAIN')"))
        {
            ps.setString(1, study);
            ps.setString(2, study);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "INSERT INTO Dcobject (SOPIUID, STYIUID, SERNUM, SERMOD, FNAME) VALUES (?, ?, 1, 'CT', 'IM_0001'), (?, ?, 2, 'KO', 'KO_0001')"))
        {
            ps.setString(1, study + ".1");
            ps.setString(2, study);
            ps.setString(3, study + ".2");
            ps.setString(4, study);
            ps.executeUpdate();
        }
        // Only the KO object's file is written, at STUDYDIR/<study>/KO_0001, so the final check
        // can show that the delete also removed it from disk.
        File folder = new File(IMEnvBase.getEnv("STUDYDIR"), study);
        folder.mkdirs();
        Files.writeString(new File(folder, "KO_0001").toPath(), "KO");
        String request = "<t:DeleteObjectRequest><t:StudyID>" + study + "</t:StudyID><t:ObjectID>" + study + ".2</t:ObjectID></t:DeleteObjectRequest>";

        // Three callers, in order. Developer lacks Delete; deleter, created next with only Login
        // and Delete, lacks Developer; admin has both. The first two must be refused.
        assertTrue(WebApp.soap("/Devel", request, "developer", "developer").contains("<ErrorMessage>Operation not permitted</ErrorMessage>"));
        assertTrue(WebApp.soap("/API", "<t:CreateUserRequest><t:User>deleter</t:User><t:Password>pw</t:Password><t:Rights><t:Replace><t:Item><t:Right>Login"
                + "</t:Right></t:Item><t:Item><t:Right>Delete</t:Right></t:Item></t:Replace></t:Rights></t:CreateUserRequest>", "admin", "admin").contains("<Result>OK</Result>"));
        assertTrue(WebApp.soap("/Devel", request, "deleter", "pw").contains("<ErrorMessage>Operation not permitted</ErrorMessage>"), "Delete without Developer");
        // Checked after both refusals to show that a refused delete left the study modality
        // untouched.
        assertEquals("CT\\KO", value("SELECT MODALITY FROM Dcstudy WHERE STYIUID=?", study));

        String answer = WebApp.soap("/Devel", request, "admin", "admin");
        assertTrue(answer.contains("<Result>OK</Result>"), answer);
        // After the delete, the KO row is gone (value gives null for no row) and the CT row stays.
        // The study modality shrinks from CT\KO to CT.
        assertEquals(null, value("SELECT FNAME FROM Dcobject WHERE SOPIUID=?", study + ".2"));
        assertEquals("IM_0001", value("SELECT FNAME FROM Dcobject WHERE SOPIUID=?", study + ".1"));
        assertEquals("CT", value("SELECT MODALITY FROM Dcstudy WHERE STYIUID=?", study));
        assertFalse(new File(folder, "KO_0001").exists());
    }

    @Test
    void editUserIsNeverPermitted() throws Exception
    {
        // Clerk's stored PASSWD is read before the call so the last assertion can show that the
        // refused edit changed nothing, even when requested by admin.
        String before = value("SELECT PASSWD FROM USERS WHERE USERID=?", "clerk");
        String answer = WebApp.soap("/Devel", "<t:EditUserRequest><t:User>clerk</t:User><t:Password>changed</t:Password>"
                + "<t:RequestedFields><t:Field colid=\"MAIL\">clerk@example.org</t:Field></t:RequestedFields></t:EditUserRequest>", "admin", "admin");
        // Unlike REFUSED, this answer has ErrorType PERMANENT between Result and Errors.
        assertTrue(answer.contains("<Result>ERROR</Result><ErrorType>PERMANENT</ErrorType><Errors><ErrorMessage>Operation not permitted</ErrorMessage>"), answer);
        assertEquals(before, value("SELECT PASSWD FROM USERS WHERE USERID=?", "clerk"));
    }

    /**
     * Binds arg to the single placeholder and returns the first column of the first row, or null
     * when no row matches. A column holding SQL NULL also gives null, so callers cannot tell the
     * two cases apart.
     */
    static String value(String sql, String arg) throws Exception
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            ps.setString(1, arg);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
