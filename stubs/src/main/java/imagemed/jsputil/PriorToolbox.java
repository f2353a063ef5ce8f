// Stand-in for the PACS host (not part of this module): prior studies of a study, i.e. the patient's (same PAID) studies that are not deleted, newest first.
package imagemed.jsputil;

import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.common.interfaces.result.RelevantResult;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriorToolbox
{
    /**
     * The studies of the patient of study (the study itself included), newest first, at most maxResults of them
     * (all when maxResults <= 0). Columns: SYUI, PAID, ACCN, SYDT, SYDE, MODS.
     */
    public static RelevantResult getPriorResult(Session session, ListDescriptor list, String study, Object filters, int maxResults,
            Object sort, boolean includeDeleted) throws SQLException
    {
        String studyTable = IMEnv.getEnv("STUDYTBL");
        List<Map<String, String>> rows = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT S.STYIUID, S.PATID, S.ACCNUM, S.STYDATE, S.STYDESC, S.MODALITY FROM "
                + studyTable + " S JOIN " + studyTable + " C ON C.PATID=S.PATID WHERE C.STYIUID=? AND S.MAINST>=0 AND (S.DELETED='no' OR ?)"
                + " ORDER BY S.STYDATE DESC"))
        {
            ps.setString(1, study);
            ps.setBoolean(2, includeDeleted);
            try (ResultSet rs = ps.executeQuery())
            {
                String[] colids = { "SYUI", "PAID", "ACCN", "SYDT", "SYDE", "MODS" };
                while (rs.next() && (maxResults <= 0 || rows.size() < maxResults))
                {
                    Map<String, String> row = new HashMap<>();
                    for (int i = 0; i < colids.length; i++)
                        row.put(colids[i], rs.getString(i + 1));
                    rows.add(row);
                }
            }
        }
        return new RelevantResult()
        {
            private int current = -1;

            @Override
            public boolean next(Session s)
            {
                return ++current < rows.size();
            }

            @Override
            public String getValue(Session s, String colid)
            {
                return current >= 0 && current < rows.size() ? rows.get(current).get(colid) : null;
            }

            @Override
            public void close()
            {
                rows.clear();
            }
        };
    }
}
