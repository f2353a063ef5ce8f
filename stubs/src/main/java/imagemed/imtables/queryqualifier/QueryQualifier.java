// Stand-in for the PACS host (not part of this module): rates how narrow the filters of a worklist query are (good / medium / bad), by the catalogue's QUALIFIER weights.
package imagemed.imtables.queryqualifier;

import com.calretro.pacs.app.broker.table.internals.imtables.IMBaseFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistResultImpl;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.filters.IMFilterString;
import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class QueryQualifier
{
    /** Significant characters (beside wildcards) a value on a "good" field needs to make the query good. */
    private static final int GOOD_LENGTH = 3;

    private IMBaseFieldManagerImpl fields;

    /**
     * "good" when a filter on a field weighted good has a positive value of at least 3 significant characters (or a closed range);
     * "medium" when a filter on a good or medium field narrows at all; else "bad". withDefaultFilters: the default filters count too;
     * withRestriction: the user's worklist restriction counts too. Negated values and unknown or malformed filters do not count.
     */
    public String qualifyFilters(Session session, WorklistTableParams params, boolean withDefaultFilters, boolean withRestriction)
    {
        fields = new IMBaseFieldManagerImpl(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"));
        Properties filters = new Properties();
        if (withDefaultFilters)
            filters.putAll(params.getDefaultFilters());
        filters.putAll(params.getFilters());
        if (withRestriction && session != null)
            filters.putAll(WorklistResultImpl.getRestriction(session.getUser().getUserId()));
        String rating = "bad";
        for (String colid : filters.stringPropertyNames())
        {
            String weight = fields.getQualifier(colid);
            if (weight == null)
                continue;
            IMFilterString fs = new IMFilterString();
            try
            {
                fs.parseFilterString(filters.getProperty(colid));
            }
            catch (IMException e)
            {
                continue;
            }
            for (IMFilterStringPart part : fs.getFilterStringParts())
            {
                if (part.isNegate())
                    continue;
                boolean strong = part.getMode() == IMFilterStringPart.Mode.RANGE ? !part.getFrom().isEmpty() && !part.getTo().isEmpty()
                        : part.getContent(true, true).replaceAll("[*?\\s]", "").length() >= GOOD_LENGTH;
                if ("good".equals(weight) && strong)
                    return "good";
                rating = "medium";
            }
        }
        return rating;
    }

    /** After qualifyFilters: which fields make a query acceptable; null before. */
    public String getTextHelp()
    {
        if (fields == null)
            return null;
        List<String> good = new ArrayList<>();
        List<String> medium = new ArrayList<>();
        for (String colid : fields.getColids())
        {
            String label = colid + " (" + IMBaseFieldManagerImpl.staticGetUiName(colid) + ")";
            if ("good".equals(fields.getQualifier(colid)))
                good.add(label);
            else if ("medium".equals(fields.getQualifier(colid)))
                medium.add(label);
        }
        return "\nA query is accepted with a filter of at least " + GOOD_LENGTH + " characters on one of: " + String.join(", ", good)
                + ".\nFilters on these only narrow it (accepted with AllowRestrictedQueries): " + String.join(", ", medium) + ".";
    }
}
