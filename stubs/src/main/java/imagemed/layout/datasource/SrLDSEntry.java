// Stand-in for the PACS host (not part of this module): an LDS entry of a report (SR) with its study; saving writes the report (REPORTTBL and its SR object in OBJECTTBL) and, when the study is new or an order becomes a study, the study.
package imagemed.layout.datasource;

import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.StudyToolbox;
import imagemed.layout.datasource.pointer.FieldInstancePointer;
import imagemed.types.date.TimeStamp;
import imagemed.util.IssueList;
import imagemed.util.StudyEntry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SrLDSEntry extends LDSEntry
{
    private static final Logger logger = LogManager.getLogger(SrLDSEntry.class);

    /** SOP class of the SR objects the PACS writes for its reports (Enhanced SR). */
    static final String REPORT_SOPCLASS = "1.2.840.10008.5.1.4.1.1.88.22";

    private String m_sourceDevice;

    public SrLDSEntry(ReportPartDcmDataSource dataSource, Session session)
    {
        super(dataSource, session);
    }

    public SrLDSEntry(ReportPartDcmDataSource dataSource)
    {
        super(dataSource, null);
    }

    /** A record of the layout table: the report table or the study table. */
    public LDSRecord addRecord(String table, LDSRecord parent)
    {
        if (SrLDSRecord.TABLE.equals(table))
            return addReportRecord(parent);
        if (StudyLDSRecord.TABLE.equals(table))
            return addStudyRecord(parent);
        throw new IllegalArgumentException("No table " + table + " in layout " + m_dataSource.getLayout());
    }

    public SrLDSRecord addReportRecord(LDSRecord parent)
    {
        return add(new SrLDSRecord(parent));
    }

    /** The device the report came from. */
    public void setSourceDevice(String device)
    {
        m_sourceDevice = device;
    }

    /**
     * Saves the entry: a new study record is inserted (an order recast as new becomes that study: its status becomes 0 (new), the
     * order row is removed and its attachments move to the study); then the report is inserted, with its SR object, or its changed
     * fields are updated. Failures are returned as errors.
     */
    public IssueList saveChanges(Session session, StudyEntry studyEntry)
    {
        IssueList issues = new IssueList();
        SrLDSRecord report = null;
        StudyLDSRecord study = null;
        for (LDSRecord record : m_records)
        {
            if (report == null && record instanceof SrLDSRecord)
                report = (SrLDSRecord) record;
            if (study == null && record instanceof StudyLDSRecord)
                study = (StudyLDSRecord) record;
        }
        String user = session == null ? null : session.getUser().getUserId();
        try
        {
            if (study == null || report == null)
                throw new IMException("The entry has no study or no report record");

            if (study.isNew())
            {
                String order = studyEntry != null && studyEntry.isOrder() ? studyEntry.getStudy() : null;
                if (order != null)
                {
                    study.setNewValue("SSUI", study.getCurrentValue("SYUI", null));
                    study.setNewValue("PSYU", null);
                    try
                    {
                        if (Integer.parseInt(study.getCurrentValue("STAT", "0")) < 0)
                            study.setNewValue("STAT", "0");
                    }
                    catch (NumberFormatException e)
                    {
                        study.setNewValue("STAT", "0");
                    }
                }
                study.commit(session);
                String uid = study.getRecPointer().m_rowIDs.get(0);
                if (order != null)
                {
                    becomeStudy(order, uid);
                    StudyToolbox.operLog(user, uid, "Order " + order + " became study " + uid + " (report)");
                }
                else
                    StudyToolbox.operLog(user, uid, "Study created (report)");
            }
            else if (study.isDeleted())
                throw new IMException("The study " + study.getRecPointer().m_rowIDs + " does not exist");

            String studyUid = study.getRecPointer().m_rowIDs.get(0);
            String sourceStudy = study.getCurrentValue("SSUI", studyUid);
            if (report.isNew())
            {
                report.setNewValue("SSUI", sourceStudy);
                report.setNewValue("RSDV", m_sourceDevice);
                report.write(session);
                String sruid = report.getRecPointer().m_rowIDs.get(0);
                addReportObject(studyUid, sruid);
                StudyToolbox.operLog(user, studyUid, "Report " + sruid + " created" + (m_sourceDevice != null ? " from " + m_sourceDevice : ""));
            }
            else
            {
                Set<FieldInstancePointer> changes = report.write(session);
                String sruid = report.getRecPointer().m_rowIDs.get(0);
                if (!changes.isEmpty())
                {
                    IMEnv.update("UPDATE " + IMEnvBase.getEnv("REPORTTBL") + " SET MODIFIED=? WHERE SRSOPIUID=?",
                            new TimeStamp(false, null).getDA_TM(), sruid);
                    StudyToolbox.operLog(user, studyUid, "Report " + sruid + " updated: " + changes.size() + " field(s)");
                }
                else
                    issues.addWarning("The report " + sruid + " was not changed");
            }
        }
        catch (IMException | LockException | SQLException e)
        {
            logger.error("Saving the report failed: " + e.getMessage());
            issues.addError(e.getMessage());
        }
        return issues;
    }

    /** The order row gives way to the study it became; its attachments move there. */
    private static void becomeStudy(String order, String study) throws SQLException
    {
        IMEnv.update("DELETE FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?", order);
        IMEnv.update("UPDATE Dcattach SET STYIUID=? WHERE STYIUID=?", study, order);
    }

    /** The SR object of a new report, in the study's report series (made when the study has none). */
    private static void addReportObject(String study, String sruid) throws SQLException
    {
        String objects = IMEnvBase.getEnv("OBJECTTBL");
        String series = null;
        int serNum = 0;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT SERIUID, SERNUM FROM " + objects + " WHERE STYIUID=? AND SERMOD='SR' ORDER BY SERNUM"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                if (rs.next())
                {
                    series = rs.getString(1);
                    serNum = rs.getInt(2);
                }
            }
        }
        if (series == null)
        {
            series = LDSRecord.newUid();
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COALESCE(MAX(SERNUM), 0) + 1 FROM " + objects + " WHERE STYIUID=?"))
            {
                ps.setString(1, study);
                try (ResultSet rs = ps.executeQuery())
                {
                    rs.next();
                    serNum = rs.getInt(1);
                }
            }
        }
        int instNum;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT COALESCE(MAX(INSTNUM), 0) + 1 FROM " + objects + " WHERE SERIUID=?"))
        {
            ps.setString(1, series);
            try (ResultSet rs = ps.executeQuery())
            {
                rs.next();
                instNum = rs.getInt(1);
            }
        }
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + objects
                + " (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPCLASS, INSTNUM, FNAME, FRAMES, NCOLS, NROWS)"
                + " VALUES (?, ?, ?, ?, 'SR', ?, 'REPORTS', ?, ?, ?, 0, 0, 0)"))
        {
            ps.setString(1, sruid);
            ps.setString(2, study);
            ps.setString(3, series);
            ps.setInt(4, serNum);
            ps.setString(5, new TimeStamp(false, null).getDA_TM());
            ps.setString(6, REPORT_SOPCLASS);
            ps.setInt(7, instNum);
            ps.setString(8, "SRt." + sruid);
            ps.executeUpdate();
        }
    }
}
