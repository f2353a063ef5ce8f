/*
 * Checks the read-only operations (Query, GetStudyInfo, GetFrameInfo and Monitor) on the demo
 * studies already in the database. Every request goes through WebApp.soap. query() wraps a table
 * name, Colid list and optional filters or sorts, and sends the user name as its own password.
 * Assertions look for fixed strings in the answers, and one compares a metric with a count read
 * straight from Dcobject.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagemed.imsession.IMEnv;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Query, GetStudyInfo, GetFrameInfo and Monitor on the demo studies of the stand-in (pacs.sql, worklist section). */
class WorklistTest
{
    /**
     * UIDs of three demo studies, only used to match text in the answers.
     */
    static final String A = "1.2.826.0.1.3680043.2.1125.1.1", B = "1.2.826.0.1.3680043.2.1125.2.1", C = "1.2.826.0.1.3680043.2.1125.3.1";

    /**
     * fields must already be Colid elements, and rest carries any Filters and Sorts. The user name
     * doubles as its password, as in admin/admin.
     */
    static String query(String table, String fields, String rest, String user) throws Exception
    {
        return WebApp.soap("/API", "<t:QueryRequest><t:TableName>" + table + "</t:TableName><t:Fields>" + fields + "</t:Fields>" + rest
                + "</t:QueryRequest>", user, user);
    }

    @Test
    void worklistSearchFilterAndSort() throws Exception
    {
        // A lowercase beginswith pattern returns the uppercase names, so the match ignores case.
        String answer = query("Worklist", "<t:Colid>SYUI</t:Colid><t:Colid>PANA</t:Colid>",
                "<t:Filters><t:Filter><t:Colid>PANA</t:Colid><t:FilterType><t:SearchFilter><t:Pattern>smith</t:Pattern>"
                        + "<t:Mode>beginswith</t:Mode></t:SearchFilter></t:FilterType></t:Filter></t:Filters>"
                        + "<t:Sorts><t:Sort><t:Colid>PANA</t:Colid><t:SortMode>ascending</t:SortMode></t:Sort></t:Sorts>", "admin");
        // Both names share the prefix SMITH. At the next character 'E' (69) sorts before '^' (94),
        // so SMITHERS^ANNA comes first in ascending order.
        int smithers = answer.indexOf("SMITHERS^ANNA"), smith = answer.indexOf("SMITH^JOHN");
        // smithers > 0 rules out indexOf returning -1, so both names must be present and in that
        // order.
        assertTrue(answer.contains("<Result>OK</Result>") && smithers > 0 && smith > smithers, answer);
        // This UID belongs to a deleted demo study, which the worklist must not list.
        assertFalse(answer.contains("1.2.826.0.1.3680043.2.1125.5.1"), "deleted study listed: " + answer);
    }

    @Test
    void worklistRulesRestrictionAndQualifier() throws Exception
    {
        // A RawFilter on PAID; the pattern is passed without a search mode.
        String byPatient = "<t:Filters><t:Filter><t:Colid>PAID</t:Colid><t:FilterType><t:RawFilter><t:Pattern>P1002</t:Pattern>"
                + "</t:RawFilter></t:FilterType></t:Filter></t:Filters>";
        assertTrue(query("Worklist", "<t:Colid>SYUI</t:Colid>", byPatient, "admin").contains(B));
        // The same query as clerk leaves out study B, so the rows returned depend on the caller.
        assertFalse(query("Worklist", "<t:Colid>SYUI</t:Colid>", byPatient, "clerk").contains(B), "clerk sees a NORTH study");
        String unfiltered = query("Worklist", "<t:Colid>SYUI</t:Colid>", "", "admin");
        // With no filters at all, the worklist query is refused.
        assertTrue(unfiltered.contains("insufficient filters"), unfiltered);
        String unknownColumn = query("Worklist", "<t:Colid>XXXX</t:Colid>", byPatient, "admin");
        // An unknown Colid among the requested fields is reported by name.
        assertTrue(unknownColumn.contains("Unknown field: XXXX"), unknownColumn);
    }

    @Test
    void adminTablesNeedAdmin() throws Exception
    {
        assertTrue(query("Logs", "<t:Colid>0LLD</t:Colid>", "", "admin").contains("Study received from MR02"));
        assertTrue(query("Devices", "<t:Colid>DVID</t:Colid>", "", "admin").contains("<Value>LOCALWS</Value>"));
        assertTrue(query("Locations", "<t:Colid>LONA</t:Colid>", "", "admin").contains("<Value>North Clinic</Value>"));
        // Clerk is refused this admin-only table.
        assertTrue(query("Locations", "<t:Colid>LONA</t:Colid>", "", "clerk").contains("Operation not permitted"));
        // An unknown table name is reported as such.
        assertTrue(query("Patients", "<t:Colid>PANA</t:Colid>", "", "admin").contains("Unrecognized table name: Patients"));
    }

    @Test
    void studyInfoListsSeriesObjectsAndAttachments() throws Exception
    {
        String a = WebApp.soap("/API", "<t:GetStudyInfoRequest><t:Study>" + A + "</t:Study></t:GetStudyInfoRequest>", "admin", "admin");
        // The answer must carry the image size, the report UID, the PDF's document type and the
        // attached document's name.
        assertTrue(a.contains("<Frames>1</Frames><Cols>512</Cols>") && a.contains("<Report><Uid>1.2.826.0.1.3680043.2.1125.1.3.3</Uid>")
                && a.contains("<DocType>REFERRAL</DocType></Pdf>") && a.contains("<AttDocument><Name>referral.pdf</Name>"), a);
        String c = WebApp.soap("/API", "<t:GetStudyInfoRequest><t:Study>" + C + "</t:Study></t:GetStudyInfoRequest>", "admin", "admin");
        // An attached image lists each of its frames, here frames 1 and 2.
        assertTrue(c.contains("<AttImage><Name>hand-photos.jpg</Name><DocType>PHOTO</DocType><AttFrames><Frame><Number>1</Number></Frame>"
                + "<Frame><Number>2</Number></Frame></AttFrames></AttImage>"), c);
        String unknown = WebApp.soap("/API", "<t:GetStudyInfoRequest><t:Study>1.2.3</t:Study></t:GetStudyInfoRequest>", "admin", "admin");
        // An unknown study UID is an error.
        assertTrue(unknown.contains("Study was not found."), unknown);
    }

    @Test
    void frameInfoPerFrame() throws Exception
    {
        String us = WebApp.soap("/API", "<t:GetFrameInfoRequest><t:Study>" + B + "</t:Study><t:Object>1.2.826.0.1.3680043.2.1125.2.3.3</t:Object>"
                + "</t:GetFrameInfoRequest>", "admin", "admin");
        // Frame 3 of this object is described as color with 3 bytes per pixel.
        assertTrue(us.contains("<FrameNumber>3</FrameNumber>") && us.contains("<Type>color</Type><BytesPerPixel>3</BytesPerPixel>"), us);
        String unknown = WebApp.soap("/API", "<t:GetFrameInfoRequest><t:Study>" + B + "</t:Study><t:Object>9.9</t:Object>"
                + "</t:GetFrameInfoRequest>", "admin", "admin");
        // An unknown object is reported with the "Study not found." message.
        assertTrue(unknown.contains("Study not found."), unknown);
    }

    @Test
    void monitorCountsObjects() throws Exception
    {
        // Asks only for the Objects metric, with Forced set to true.
        String answer = WebApp.soap("/API", "<t:MonitorRequest><t:Metrics><t:Metric>Objects</t:Metric></t:Metrics>"
                + "<t:Options><t:Forced>true</t:Forced></t:Options></t:MonitorRequest>", "admin", "admin");
        long objects;
        // Counts the rows itself after the call, to have the value the metric must equal.
        try (Statement st = IMEnv.getDB().createStatement(); ResultSet rs = st.executeQuery("select count(*) from Dcobject"))
        {
            rs.next();
            objects = rs.getLong(1);
        }
        // The metric name comes back lowercase and its value as a double, so a count of 12 must
        // appear as 12.0.
        assertTrue(answer.contains("<MetricName>objects</MetricName><MetricValue>" + (double) objects + "</MetricValue>"), answer);
        answer = WebApp.soap("/API", "<t:MonitorRequest><t:Metrics><t:Metric>Orders</t:Metric></t:Metrics></t:MonitorRequest>", "admin", "admin");
        // Only the requested metric is returned; objects is absent.
        assertTrue(answer.contains("<Metrics><MetricName>orders</MetricName>") && !answer.contains("objects"), answer);
        // A user the application does not know is refused.
        assertTrue(WebApp.soap("/API", "<t:MonitorRequest/>", "nobody", "nobody").contains("<ErrorMessage>Operation not permitted</ErrorMessage>"));
    }
}
