// Stand-in for the PACS host (not part of this module): an LDS entry of a study (root record) with its reports (child records "ReportEdit", oldest first).
package imagemed.layout.datasource;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudyReportsLDSEntry extends LDSEntry
{
    private final StudyLDSRecord m_root;

    private StudyReportsLDSEntry(SingleStudyDataSource dataSource, Session session, List<String> rowIds)
    {
        super(dataSource, session);
        m_root = addStudyRecord(null);
        m_root.getRecPointer().m_rowIDs.addAll(rowIds);
    }

    /** The entry of the study the row ids name (layout e.g. "studyReportsDcm"); initFromExisting loads it. */
    public static StudyReportsLDSEntry createEntryFromExisting(Session session, String layout, List<String> rowIds)
    {
        return new StudyReportsLDSEntry(new SingleStudyDataSource(layout), session, rowIds);
    }

    /** Loads the study and the reports of its source study. */
    public void initFromExisting(Session session, String study) throws IMException
    {
        m_root.initFromExisting(List.of(study));
        m_root.m_children.clear();
        m_records.retainAll(List.of(m_root));
        if (m_root.isDeleted())
            return;
        List<String> reports = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT SRSOPIUID FROM " + IMEnvBase.getEnv("REPORTTBL") + " WHERE STYIUID=? ORDER BY CREATED, SRSOPIUID"))
        {
            ps.setString(1, m_root.getCurrentValue("SSUI", study));
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    reports.add(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            throw new IMException("Reading the reports of " + study + " failed: " + e.getMessage(), e);
        }
        for (String report : reports)
            add(new SrLDSRecord(m_root)).initFromExisting(List.of(report));
    }

    @Override
    public LDSRecord getRootRecord()
    {
        return m_root;
    }
}
