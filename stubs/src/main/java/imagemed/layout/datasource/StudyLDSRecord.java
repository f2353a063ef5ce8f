// Stand-in for the PACS host (not part of this module): the LDS record of a study or order (a row of STUDYTBL), committed under the study lock rules.
package imagemed.layout.datasource;

import com.calretro.pacs.common.interfaces.AkacFacade;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.akac.LockDescriptor;
import com.calretro.pacs.modules.gwt.exception.LockException;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.StudyStatusEvent;
import com.calretro.pacs.services.eventdispatcher.client.interfaces.EventDispatcherFacade;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dcprocessing.EditStudy;
import imagemed.dicom.DicomSequence;
import imagemed.exception.IMException;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.StudyToolbox;
import imagemed.layout.datasource.pointer.FieldInstancePointer;

import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StudyLDSRecord extends LDSRecord
{
    private static final Logger logger = LogManager.getLogger(StudyLDSRecord.class);

    public static final String TABLE = "StudyEdit";

    private boolean m_checkLock = true;
    private String m_lockID;
    private boolean m_unlock;
    private EditStudy.EditMode m_editMode = EditStudy.EditMode.DEFAULT;

    StudyLDSRecord(LDSRecord parent)
    {
        super(TABLE, IMEnvBase.getEnv("STUDYTBL"), "SYUI", parent);
    }

    public void initFromExisting(Session session, List<String> rowIds) throws IMException
    {
        initFromExisting(rowIds);
    }

    /** A deleted study (STDE yes), or none stored. */
    @Override
    public boolean isDeleted()
    {
        return super.isDeleted() || "yes".equals(getOldValue("STDE", null));
    }

    /** The derivation (split/merge) history of the study; none is kept here. */
    public DicomSequence getDerivationHistory()
    {
        return null;
    }

    /** With lock checking (the default), the commit fails when another lock than the record's is held on the study. */
    public void setCheckLock(boolean checkLock)
    {
        m_checkLock = checkLock;
    }

    public void setLockID(String lockID)
    {
        m_lockID = lockID;
    }

    /** Release the record's lock after the commit. */
    public void setUnlock(boolean unlock)
    {
        m_unlock = unlock;
    }

    public void setEditMode(EditStudy.EditMode editMode)
    {
        m_editMode = editMode;
    }

    /** A new study is its own source; a new order (STAT < 0) gets the UID it will become. */
    @Override
    protected void completeNewRow(Session session)
    {
        super.completeNewRow(session);
        String uid = getCurrentValue("SYUI", null);
        if (getCurrentValue("SSUI", null) == null || getCurrentValue("SSUI", null).isEmpty())
            setNewValue("SSUI", uid);
        int status = 0;
        try
        {
            status = Integer.parseInt(getCurrentValue("STAT", "0"));
        }
        catch (NumberFormatException e)
        {
            // the insert reports the bad value
        }
        if (status < 0 && (getCurrentValue("PSYU", null) == null || getCurrentValue("PSYU", null).isEmpty()))
            setNewValue("PSYU", newUid());
    }

    Set<FieldInstancePointer> commit(Session session) throws IMException, LockException
    {
        String study = isNew() ? null : getRecPointer().m_rowIDs.get(0);
        if (study != null && m_checkLock)
        {
            LockDescriptor lock = AkacFacade.getLockInfo(session, study);
            if (lock != null && !lock.getLockId().equals(m_lockID))
                throw new LockException("Study " + study + " is locked by " + lock.getLockOwner());
            if (lock == null && m_lockID != null)
                throw new LockException("The lock of study " + study + " is no longer held");
        }
        Set<FieldInstancePointer> changes = write(session);
        logger.info((study == null ? "Created " : "Edited (" + m_editMode.name() + ") ") + getRecPointer().m_rowIDs.get(0) + ": " + changes.size() + " field(s)");
        String uid = getRecPointer().m_rowIDs.get(0);
        if (study != null && !changes.isEmpty())
        {
            StringBuilder fields = new StringBuilder();
            for (FieldInstancePointer change : changes)
                fields.append(fields.length() > 0 ? ", " : "").append(change.m_sfieldID);
            StudyToolbox.operLog(session == null ? null : session.getUser().getUserId(), uid, "Study edited (" + m_editMode.name() + "): " + fields);
        }
        if (changes.contains(new FieldInstancePointer("STAT", uid)))
            Connector.getInstance().get(EventDispatcherFacade.Caller).sendEvent(new StudyStatusEvent(uid, Integer.valueOf(getCurrentValue("STAT", "0"))));
        if (study != null && m_unlock && m_lockID != null)
            AkacFacade.unlockStudy(session, study, m_lockID);
        return changes;
    }
}
