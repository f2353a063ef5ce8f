// Stand-in for the PACS host (not part of this module): an LDS entry, a tree of records (its root first) loaded and saved together.
package imagemed.layout.datasource;

import com.calretro.pacs.services.usermanager.client.Session;

import java.util.ArrayList;
import java.util.List;

public abstract class LDSEntry
{
    protected final LayoutDataSource m_dataSource;
    protected Session m_session;
    protected final List<LDSRecord> m_records = new ArrayList<>();

    protected LDSEntry(LayoutDataSource dataSource, Session session)
    {
        m_dataSource = dataSource;
        m_session = session;
    }

    protected <R extends LDSRecord> R add(R record)
    {
        m_records.add(record);
        return record;
    }

    /** The first record added without a parent. */
    public LDSRecord getRootRecord()
    {
        for (LDSRecord record : m_records)
            if (record.m_parent == null)
                return record;
        return null;
    }

    public StudyLDSRecord addStudyRecord(LDSRecord parent)
    {
        return add(new StudyLDSRecord(parent));
    }
}
