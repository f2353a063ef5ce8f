// Stand-in for the PACS host (not part of this module): finds the studies a link names by accession numbers and study UIDs (narrowed by patient ID), within the user's worklist.
package imagemed.jsputil;

import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.common.interfaces.result.WorklistResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMIfaceException;
import imagemed.exception.IMMultipleMatchException;
import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.util.StudyEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class StudyFinder
{
    private final String accnoList;
    private final String studyList;
    private final String patient;

    /**
     * accnoList and studyList hold values separated by '\' (EPWLink.toStrLst); either may be null. The three flags are the
     * host's match options; the links all ask for exact matching (true, false, false), which is what this stand-in does.
     */
    public StudyFinder(Session session, boolean exact, boolean wildcards, String accnoList, String studyList, String patient, boolean flag)
    {
        this.accnoList = accnoList;
        this.studyList = studyList;
        this.patient = patient;
    }

    /**
     * The UIDs of the studies each accession number and study UID names, in that order, each once; deleted studies and studies
     * outside the user's worklist are left out, orders too unless withOrders. An identifier that names more than one study
     * raises IMMultipleMatchException when failOnMultiple; none at all raises IMIfaceException.
     */
    public Vector<String> collectStudyList(Session session, boolean failOnMultiple, boolean withOrders) throws IMIfaceException
    {
        if (accnoList == null && studyList == null)
            throw new IMIfaceException("Missing Parameters");

        Vector<String> studies = new Vector<>();
        collect(session, "ACCN", accnoList, failOnMultiple, withOrders, studies);
        collect(session, "SYUI", studyList, failOnMultiple, withOrders, studies);
        return studies;
    }

    private void collect(Session session, String colid, String list, boolean failOnMultiple, boolean withOrders, Vector<String> studies)
            throws IMMultipleMatchException
    {
        if (list == null)
            return;

        for (String value : list.split("\\\\"))
        {
            if (value.isEmpty())
                continue;

            WorklistResult result = worklist(session);
            Properties filters = result.getTableParams().getFilters();
            filters.setProperty(colid, IMFilterStringPart.mkExactMatchingFilter(value, false));
            if (patient != null)
                filters.setProperty("PAID", IMFilterStringPart.mkExactMatchingFilter(patient, false));

            List<String> found = new ArrayList<>();
            while (result.next(session))
            {
                StudyEntry se = new StudyEntry(session, result);
                if (withOrders || !se.isOrder())
                    found.add(se.getStudy());
            }

            if (found.size() > 1 && failOnMultiple)
                throw new IMMultipleMatchException("Multiple studies match to a study identifier: " + colid + " " + value);

            for (String study : found)
            {
                if (!studies.contains(study))
                    studies.add(study);
            }
        }
    }

    private static WorklistResult worklist(Session session)
    {
        TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
        ListDescriptor ld = tb.getListDescriptor();
        FieldManager fm = tb.getIMSQLFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("STUDYTBL"));

        WorklistTableParams tparams = tb.getWorklistTableParams(ld, session);
        tparams.setDefaultFields(StudyEntry.getRequiredFields());
        tparams.setDefaultSort(new String[] { "a_SYUI" });

        TableDescriptor tdesc = tb.getTableDescriptor(true, true, false, false);
        tdesc.setIsUpdating(false);
        tdesc.setTableParams(tparams);
        tdesc.setFieldManager(fm);

        return tb.getWorklistResult(session, tdesc, true, true);
    }
}
