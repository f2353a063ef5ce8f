// Stand-in for the PACS host (not part of this module): the layout of a report (SR) entry, a report record with its study record.
package imagemed.layout.datasource;

import com.calretro.pacs.services.usermanager.client.Session;

public class ReportPartDcmDataSource extends LayoutDataSource
{
    private SrLDSEntry m_entry;

    ReportPartDcmDataSource(String layout)
    {
        super(layout);
    }

    public void setEntry(Session session, SrLDSEntry entry)
    {
        m_entry = entry;
    }

    public SrLDSEntry getEntry()
    {
        return m_entry;
    }

    @Override
    public String getMainTable()
    {
        return SrLDSRecord.TABLE;
    }
}
