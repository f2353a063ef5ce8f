/*
 * Checks the study operations against the running application, using the answers it returns and
 * the database rows it leaves behind. A one-time setup inserts four studies and two objects
 * straight into the database. Each test then sends SOAP bodies as admin through call(), builds
 * identifier lists with ids(), and reads single values back with value(). The tests share these
 * rows and change them: study S is edited in one test and loses its reports and an object in
 * another. So a new test that uses S, T, U or V has to allow for those changes.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagemed.imsession.IMEnv;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Order, Report, Edit, GetStudyData, DeleteReport, DeleteObject, DeleteStudy and ForwardStudy on studies of its own (accessions STU-*). */
class StudiesTest
{
    /**
     * Each UID is stored as both STYIUID and SRCSTUDY. S and V share patient STU-P1, and T and U
     * share STU-P2, so a PAID lookup matches two studies.
     */
    static final String S = "2.25.7001", T = "2.25.7002", U = "2.25.7003", V = "2.25.7004";

    @BeforeAll
    static void studies() throws Exception
    {
        // base() starts the application on first use, so it is running before any rows are
        // inserted or requests sent.
        WebApp.base();
        try (Statement st = IMEnv.getDB().createStatement())
        {
            // In Java source 'CT\\OT' is the four-character list CT\OT. The check after the OT
            // object is deleted expects it to shrink to CT.
            st.executeUpdate("INSERT INTO Dcstudy (STYIUID, SRCSTUDY, MAINST, PATNAME, PATID, ACCNUM, STYDATE, STYDESC, MODALITY) VALUES"
                    + " ('" + S + "', '" + S + "', 0, 'STUDIES^ONE', 'STU-P1', 'STU-A1', '20250101100000', 'CT CHEST', 'CT\\OT'),"
                    + " ('" + T + "', '" + T + "', 0, 'STUDIES^TWO', 'STU-P2', 'STU-A2', '20250102100000', 'MR KNEE', 'MR'),"
                    + " ('" + U + "', '" + U + "', 0, 'STUDIES^TWO', 'STU-P2', 'STU-A3', '20250103100000', 'MR HIP', 'MR'),"
                    + " ('" + V + "', '" + V + "', 0, 'STUDIES^ONE', 'STU-P1', 'STU-A4', '20250104100000', 'CT HEAD', 'CT')");
            // Study S gets one object in a CT series and one in an OT series. The OT object, S.2,
            // is the one deleted later.
            st.executeUpdate("INSERT INTO Dcobject (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SOPCLASS, INSTNUM, FNAME) VALUES"
                    + " ('" + S + ".1', '" + S + "', '" + S + ".10', 1, 'CT', '1.2.840.10008.5.1.4.1.1.2', 1, 'IM_0001'),"
                    + " ('" + S + ".2', '" + S + "', '" + S + ".20', 2, 'OT', '1.2.840.10008.5.1.4.1.1.7', 1, 'OT_0001')");
        }
    }

    /**
     * Every request in this class is sent with the admin/admin Basic credentials.
     */
    static String call(String request) throws Exception
    {
        return WebApp.soap("/API", request, "admin", "admin");
    }

    /**
     * The varargs are read as Colid/Value pairs. For example, ids("Data", "STAT", "10") gives
     * <t:Data><t:Field><t:Colid>STAT</t:Colid><t:Value>10</t:Value></t:Field></t:Data>. An odd
     * count throws at colidValues[i + 1]. Values are inserted without XML escaping.
     */
    static String ids(String element, String... colidValues)
    {
        StringBuilder sb = new StringBuilder("<t:" + element + ">");
        for (int i = 0; i < colidValues.length; i += 2)
            sb.append("<t:Field><t:Colid>").append(colidValues[i]).append("</t:Colid><t:Value>").append(colidValues[i + 1]).append("</t:Value></t:Field>");
        return sb.append("</t:").append(element).append(">").toString();
    }

    /**
     * Returns only the first column of the first row, or null when the query finds no row.
     */
    static String value(String sql) throws Exception
    {
        try (Statement st = IMEnv.getDB().createStatement(); ResultSet rs = st.executeQuery(sql))
        {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Plain substring checks, so the Result element must appear without a namespace prefix. The
     * full answer is the failure message.
     */
    static void ok(String answer)
    {
        assertTrue(answer.contains("<Result>OK</Result>"), answer);
    }

    /**
     * Passes only if the answer is an error and also contains the expected message text.
     */
    static void error(String answer, String message)
    {
        assertTrue(answer.contains("<Result>ERROR</Result>") && answer.contains(message), answer);
    }

    @Test
    void orderIsCreatedUpdatedAndCancelled() throws Exception
    {
        // The same OrderIdentifiers block picks out the order in every later call of this test.
        String id = ids("OrderIdentifiers", "ACCN", "STU-O1");
        ok(call("<t:OrderRequest><t:Oper>new</t:Oper>" + id + ids("OrderData", "ACCN", "STU-O1", "PAID", "STU-P9", "STAT", "-20", "PSYU", "1.2.3.9") + "</t:OrderRequest>"));
        // Reads back the study UID the server assigned to the new order, so the next update can
        // name it by SYUI.
        String study = value("SELECT STYIUID FROM Dcstudy WHERE ACCNUM='STU-O1'");
        // found by its study UID and by its proposed one: one order, not two
        ok(call("<t:OrderRequest><t:Oper>update</t:Oper>" + ids("OrderIdentifiers", "SYUI", study, "PSYU", "1.2.3.9") + ids("OrderData", "STAT", "-20") + "</t:OrderRequest>"));
        // A second "new" with the same ACCN is refused because the first order already exists.
        error(call("<t:OrderRequest><t:Oper>new</t:Oper>" + id + ids("OrderData", "STAT", "-20") + "</t:OrderRequest>"), "Order/Study already exists");
        // Moves STAT from -20 to -10 and changes SYDE in the same update.
        ok(call("<t:OrderRequest><t:Oper>update</t:Oper>" + id + ids("OrderData", "STAT", "-10", "SYDE", "XR KNEE") + "</t:OrderRequest>"));
        // Going from -10 back to -20 is refused.
        error(call("<t:OrderRequest><t:Oper>update</t:Oper>" + id + ids("OrderData", "STAT", "-20") + "</t:OrderRequest>"), "cannot be set backward");
        // This row is found only while MAINST is -10, so the check also shows that the refused
        // update left the status unchanged.
        assertEquals("XR KNEE", value("SELECT STYDESC FROM Dcstudy WHERE ACCNUM='STU-O1' AND MAINST=-10"));
        // Cancelling keeps the row and sets DELETED to 'yes'; the next line reads that flag.
        ok(call("<t:OrderRequest><t:Oper>cancel</t:Oper>" + id + "</t:OrderRequest>"));
        assertEquals("yes", value("SELECT DELETED FROM Dcstudy WHERE ACCNUM='STU-O1'"));
        // Once cancelled, the order can no longer be updated.
        error(call("<t:OrderRequest><t:Oper>update</t:Oper>" + id + ids("OrderData", "STAT", "-10") + "</t:OrderRequest>"), "Deleted order/study was found");
    }

    @Test
    void reportIsStoredUpdatedAndReadBack() throws Exception
    {
        // ACCN STU-A2 selects study T.
        String study = ids("StudyIdentifiers", "ACCN", "STU-A2");
        // First report, with RPTX text and ISTI PRELIMINARY.
        ok(call("<t:ReportRequest>" + study + ids("Data", "RPTX", "Meniscal tear.", "ISTI", "PRELIMINARY") + "</t:ReportRequest>"));
        // Second request, with RPIM text and ISTI APPROVED.
        ok(call("<t:ReportRequest>" + study + ids("Data", "RPIM", "Tear of the medial meniscus.", "ISTI", "APPROVED") + "</t:ReportRequest>"));
        // A count of 1 shows the second request updated the existing report instead of adding
        // another.
        assertEquals("1", value("SELECT COUNT(*) FROM REPORTTBL WHERE STYIUID='" + T + "'"));
        String data = call("<t:GetStudyDataRequest>" + study + "</t:GetStudyDataRequest>");
        // GetStudyData returns both texts, so both fields are kept on the one report.
        assertTrue(data.contains("<Value>Meniscal tear.</Value>") && data.contains("<Value>Tear of the medial meniscus.</Value>"), data);
        // These report identifiers now match the approved report, so writing to it is refused.
        error(call("<t:ReportRequest>" + study + ids("ReportIdentifiers", "ISTI", "APPROVED") + ids("Data", "RPTX", "x") + "</t:ReportRequest>"),
                "Report identifiers match to a final report");
        // An ACCN with no study gives an error instead of creating one.
        error(call("<t:ReportRequest>" + ids("StudyIdentifiers", "ACCN", "STU-NONE") + ids("Data", "RPTX", "x") + "</t:ReportRequest>"),
                "No matching study was found");
    }

    @Test
    void editChangesFieldsAndKeepsStatusRules() throws Exception
    {
        // ACCN STU-A1 selects study S. Edit takes its identifiers in an Identifiers element, not
        // StudyIdentifiers.
        String study = ids("Identifiers", "ACCN", "STU-A1");
        // Raises STAT to 10 and changes SYDE in one edit.
        ok(call("<t:EditRequest>" + study + ids("Data", "SYDE", "CT CHEST LOW DOSE", "STAT", "10") + "</t:EditRequest>"));
        String data = call("<t:GetStudyDataRequest>" + ids("StudyIdentifiers", "ACCN", "STU-A1") + "</t:GetStudyDataRequest>");
        assertTrue(data.contains("<Colid>SYDE</Colid><Value>CT CHEST LOW DOSE</Value>") && data.contains("<Colid>STAT</Colid><Value>10</Value>"), data);
        // 0 is below the current 10, so the edit is refused.
        error(call("<t:EditRequest>" + study + ids("Data", "STAT", "0") + "</t:EditRequest>"), "Status cannot be set backward");
        // The refused edit must not leave a row in STUDYLOCKS for S.
        assertEquals("0", value("SELECT COUNT(*) FROM STUDYLOCKS WHERE STYIUID='" + S + "'"), "the failed edit left its lock");
        // PAID STU-P1 matches both S and V, so the edit cannot choose a study.
        error(call("<t:EditRequest>" + ids("Identifiers", "PAID", "STU-P1") + ids("Data", "SYDE", "x") + "</t:EditRequest>"), "Ambiguous study identifiers");
    }

    @Test
    void lockedStudyIsNotEdited() throws Exception
    {
        try (Statement st = IMEnv.getDB().createStatement())
        {
            // Puts a lock on study T under another owner, so the edit below meets an existing
            // lock.
            st.executeUpdate("INSERT INTO STUDYLOCKS (STYIUID, LOCKID, OWNER, LOCKED) VALUES ('" + T + "', 'other-lock', 'clerk', 0)");
            String answer = call("<t:EditRequest>" + ids("Identifiers", "ACCN", "STU-A2") + ids("Data", "SYDE", "x") + "</t:EditRequest>");
            error(answer, "The study is locked");
            // A locked study is reported as a TRANSIENT error.
            assertTrue(answer.contains("<ErrorType>TRANSIENT</ErrorType>"), answer);
            // Removes the lock so later requests on T are not refused.
            st.executeUpdate("DELETE FROM STUDYLOCKS WHERE STYIUID='" + T + "'");
        }
    }

    @Test
    void reportsAndObjectsAreDeleted() throws Exception
    {
        String study = ids("StudyIdentifiers", "ACCN", "STU-A1");
        // Stores a report on S so the deletes below have something to remove.
        ok(call("<t:ReportRequest>" + study + ids("Data", "RPTX", "To be withdrawn.") + "</t:ReportRequest>"));
        // A delete without a Reason is refused.
        error(call("<t:DeleteReportRequest>" + study + "</t:DeleteReportRequest>"), "A reason for deleting the reports must be given.");
        ok(call("<t:DeleteReportRequest>" + study + "<t:Reason>wrong patient</t:Reason></t:DeleteReportRequest>"));
        // The delete removes the report rows themselves.
        assertEquals("0", value("SELECT COUNT(*) FROM REPORTTBL WHERE STYIUID='" + S + "'"));
        // A second delete finds no report and fails.
        error(call("<t:DeleteReportRequest>" + study + "<t:Reason>again</t:Reason></t:DeleteReportRequest>"), "No report of the study was deleted.");

        // DeleteObject names the study and object by raw UIDs in its own elements, not through a
        // field list.
        ok(call("<t:DeleteObjectRequest><t:StudyID>" + S + "</t:StudyID><t:ObjectID>" + S + ".2</t:ObjectID></t:DeleteObjectRequest>"));
        // value() also returns null when no row matches, so this passes whether the row is removed
        // or only its FNAME is cleared.
        assertEquals(null, value("SELECT FNAME FROM Dcobject WHERE SOPIUID='" + S + ".2'"));
        // With its OT object gone, the study's modality list goes from CT\OT to CT.
        assertEquals("CT", value("SELECT MODALITY FROM Dcstudy WHERE STYIUID='" + S + "'"));
        // An object UID the study does not hold is an error.
        error(call("<t:DeleteObjectRequest><t:StudyID>" + S + "</t:StudyID><t:ObjectID>9.9.9</t:ObjectID></t:DeleteObjectRequest>"), "No object to delete");
    }

    @Test
    void studyIsForwardedAndDeleted() throws Exception
    {
        // ACCN STU-A3 selects study U.
        String study = ids("StudyIdentifiers", "ACCN", "STU-A3");
        ok(call("<t:ForwardStudyRequest>" + study + "<t:DeviceID>PACS2</t:DeviceID></t:ForwardStudyRequest>"));
        // The forward is recorded in FORWARDS with KEEPUPDATES set to 'yes'.
        assertEquals("yes", value("SELECT KEEPUPDATES FROM FORWARDS WHERE STYIUID='" + U + "' AND DEVICE='PACS2'"));
        // LOCALWS is not an allowed forward target.
        error(call("<t:ForwardStudyRequest>" + study + "<t:DeviceID>LOCALWS</t:DeviceID></t:ForwardStudyRequest>"), "is not in the valid targets");

        ok(call("<t:DeleteStudyRequest>" + study + "</t:DeleteStudyRequest>"));
        // Deleting sets DELETED to 'yes'.
        assertEquals("yes", value("SELECT DELETED FROM Dcstudy WHERE STYIUID='" + U + "'"));
        // After that, lookups no longer find the study.
        error(call("<t:GetStudyDataRequest>" + study + "</t:GetStudyDataRequest>"), "No matching study was found");
        // A second delete fails because the study can no longer be found.
        error(call("<t:DeleteStudyRequest>" + study + "</t:DeleteStudyRequest>"), "No matching study was found.");
    }
}
