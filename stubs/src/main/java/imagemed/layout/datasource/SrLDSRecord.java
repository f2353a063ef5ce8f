// Stand-in for the PACS host (not part of this module): the LDS record of a report (a row of REPORTTBL, whose SR object is a row of OBJECTTBL).
package imagemed.layout.datasource;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnvBase;
import imagemed.types.date.TimeStamp;

import java.util.List;

public class SrLDSRecord extends LDSRecord
{
    public static final String TABLE = "ReportEdit";

    private SrLoadContext m_loadContext;

    SrLDSRecord(LDSRecord parent)
    {
        super(TABLE, IMEnvBase.getEnv("REPORTTBL"), "SRSP", parent);
    }

    public void setLoadContext(SrLoadContext loadContext)
    {
        m_loadContext = loadContext;
    }

    /** Loads the report; with a load context naming a study, a report of another study counts as not there. */
    public void initFromExisting(Session session, List<String> rowIds, boolean forEdit) throws IMException
    {
        initFromExisting(rowIds);
        if (m_loadContext != null && m_loadContext.getStudy() != null && !isDeleted()
                && !m_loadContext.getStudy().equals(getOldValue("SSUI", null)))
        {
            m_oldValues.clear();
            m_stored = false;
        }
    }

    /** A new report is created now, as a draft unless a status was given. */
    @Override
    protected void completeNewRow(Session session)
    {
        super.completeNewRow(session);
        String now = new TimeStamp(false, null).getDA_TM();
        setNewValue("CRDT", now);
        setNewValue("RMDT", now);
    }
}
