// Stand-in for the PACS host (not part of this module): prior retrieval; decides which prior studies of a study are fetched automatically (here: a prior sharing a modality with the study).
package imagemed.dcprocessing;

import com.calretro.pacs.common.interfaces.result.RelevantResult;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class PriorRetrieveManager
{
    /** The configuration file (under CONF) of the prior relevancy web service; key allowOutbound=true serves it. */
    public static final String WSPRIORRELEVANCYCFGFILE = "wspriorrelevancy.cfg";

    /** A study known by its UID, or by accession number and patient ID. */
    public static class StudyKey
    {
        public String m_syui;
        public String m_accn;
        public String m_paid;

        public StudyKey(String syui)
        {
            m_syui = syui;
        }

        public StudyKey(String accn, String paid)
        {
            m_accn = accn;
            m_paid = paid;
        }

        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof StudyKey))
                return false;
            StudyKey k = (StudyKey) o;
            return Objects.equals(m_syui, k.m_syui) && Objects.equals(m_accn, k.m_accn) && Objects.equals(m_paid, k.m_paid);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(m_syui, m_accn, m_paid);
        }

        @Override
        public String toString()
        {
            return m_syui != null ? m_syui : m_accn + "/" + m_paid;
        }
    }

    /** The prior retrieval of one study. */
    public class SinglePriorRetrieveManager
    {
        private final String study;
        private Set<String> modalities = Collections.emptySet();

        SinglePriorRetrieveManager(String study)
        {
            this.study = study;
        }

        /** Takes the study's priors (the result is left for the caller to read) and the study's modalities, the rule's input. */
        public void process(RelevantResult priors, Session session) throws SQLException
        {
            modalities = modalities(study);
        }

        /** Whether the prior is fetched automatically: it shares a modality with the study. */
        public boolean isAutoRetrieveStudy(String prior) throws SQLException
        {
            Set<String> common = new HashSet<>(modalities(prior));
            common.retainAll(modalities);
            return !common.isEmpty();
        }
    }

    private final Set<String> studies;

    public PriorRetrieveManager(Session session, Set<String> studies, boolean retrieve, boolean query)
    {
        this.studies = studies;
    }

    public SinglePriorRetrieveManager getSinglePriorRetrieveManager(String study)
    {
        return studies.contains(study) ? new SinglePriorRetrieveManager(study) : null;
    }

    /** A study's modalities (MODS, backslash-separated). */
    private static Set<String> modalities(String study) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT MODALITY FROM " + IMEnv.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next() || rs.getString(1) == null)
                    return Collections.emptySet();
                return new HashSet<>(Arrays.asList(rs.getString(1).split("\\\\")));
            }
        }
    }
}
