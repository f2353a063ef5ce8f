// Stand-in for the PACS host (not part of this module): one worklist row (study or order) with its identity, status and deleted flag.
package imagemed.util;

import com.calretro.pacs.common.interfaces.result.WorklistResult;
import com.calretro.pacs.services.usermanager.client.Session;

public class StudyEntry
{
    private static final String[] REQUIRED_FIELDS = { "SYUI", "SSUI", "PSYU", "STAT", "STDE" };

    private final String study;
    private final String sourceStudy;
    private final String proposedStudy;
    private final String status;
    private final boolean deleted;

    /** No study (a study that is still to be created). */
    public StudyEntry()
    {
        this(null, null, null, null, false);
    }

    /** The current row of result, which must have selected getRequiredFields(). */
    public StudyEntry(Session session, WorklistResult result)
    {
        this(result.getValue(session, "SYUI"), result.getValue(session, "SSUI"), result.getValue(session, "PSYU"),
                result.getValue(session, "STAT"), "yes".equals(result.getValue(session, "STDE")));
    }

    private StudyEntry(String study, String sourceStudy, String proposedStudy, String status, boolean deleted)
    {
        this.study = study;
        this.sourceStudy = sourceStudy;
        this.proposedStudy = proposedStudy;
        this.status = status;
        this.deleted = deleted;
    }

    /** The colids a worklist result must select for a StudyEntry. */
    public static String[] getRequiredFields()
    {
        return REQUIRED_FIELDS.clone();
    }

    public String getStudy()
    {
        return study;
    }

    /** The study the row's data comes from: the study itself unless it is a linked study. */
    public String getSourceStudy()
    {
        return sourceStudy != null ? sourceStudy : study;
    }

    /** The UID an order becomes when its images arrive. */
    public String getProposedStudy()
    {
        return proposedStudy;
    }

    /** STAT: < 0 order, >= 0 study; 0 when unknown. */
    public int getStatus()
    {
        return status == null || status.isEmpty() ? 0 : Integer.parseInt(status.trim());
    }

    public boolean isOrder()
    {
        return getStatus() < 0;
    }

    public boolean isDeleted()
    {
        return deleted;
    }
}
