// Stand-in for the PACS host (not part of this module): an LDS entry over study records (e.g. editing a study or an order), committed to STUDYTBL.
package imagemed.layout.datasource;

import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.layout.datasource.pointer.FieldInstancePointer;

import java.util.LinkedHashSet;
import java.util.Set;

public class DcmLDSEntry extends LDSEntry
{
    public DcmLDSEntry(SingleStudyDataSource dataSource, Session session)
    {
        super(dataSource, session);
    }

    public DcmLDSEntry(SingleStudyDataSource dataSource)
    {
        super(dataSource, null);
    }

    /** Saves every record (a new one is inserted, a loaded one gets its changed fields); returns the changed fields. */
    public Set<FieldInstancePointer> commit(Session session) throws IMException, LockException
    {
        Set<FieldInstancePointer> changes = new LinkedHashSet<>();
        for (LDSRecord record : m_records)
            if (record instanceof StudyLDSRecord)
                changes.addAll(((StudyLDSRecord) record).commit(session));
        return changes;
    }
}
