// Stand-in for the PACS host (not part of this module): parses a filter string of the table broker into its parts.
package imagemed.filters;

import imagemed.exception.IMException;

import java.util.ArrayList;
import java.util.List;

public class IMFilterString
{
    private static final String TAG = "<searchfilter";
    private static final String END = "</searchfilter>";

    private IMFilterStringPart[] parts = new IMFilterStringPart[0];

    /**
     * Reads filter: `<searchfilter[!][^|~]>"a";"b"</searchfilter>` (is / begins with / contains; ! negates all parts), or a raw filter:
     * parts split by ';', each with an optional leading '!', a `from:to` range or a pattern with `*`/`?` wildcards, else a plain value.
     * null or blank gives no parts.
     */
    public void parseFilterString(String filter) throws IMException
    {
        List<IMFilterStringPart> list = new ArrayList<>();
        if (filter != null && !filter.isBlank())
        {
            String f = filter.trim();
            if (f.startsWith(TAG))
                parseSearchFilter(f, list);
            else
                for (String raw : f.split(";"))
                {
                    String p = raw.trim();
                    boolean negate = p.startsWith("!");
                    if (negate)
                        p = p.substring(1).trim();
                    if (p.isEmpty())
                        continue;
                    IMFilterStringPart.Mode mode = p.indexOf(':') >= 0 ? IMFilterStringPart.Mode.RANGE
                            : p.indexOf('*') >= 0 || p.indexOf('?') >= 0 ? IMFilterStringPart.Mode.WILDCARD : IMFilterStringPart.Mode.IS;
                    list.add(new IMFilterStringPart(p, mode, negate));
                }
        }
        parts = list.toArray(new IMFilterStringPart[0]);
    }

    private static void parseSearchFilter(String f, List<IMFilterStringPart> list) throws IMException
    {
        int close = f.indexOf('>');
        if (close < 0 || !f.endsWith(END))
            throw new IMException("Malformed search filter: " + f);
        String flags = f.substring(TAG.length(), close);
        boolean negate = flags.contains("!");
        IMFilterStringPart.Mode mode = flags.contains("^") ? IMFilterStringPart.Mode.BEGINSWITH
                : flags.contains("~") ? IMFilterStringPart.Mode.CONTAINS : IMFilterStringPart.Mode.IS;
        String body = f.substring(close + 1, f.length() - END.length());
        // "a";"b" with "" standing for a quote inside a value
        int i = 0;
        while (i < body.length())
        {
            if (body.charAt(i) != '"')
                throw new IMException("Malformed search filter: " + f);
            StringBuilder value = new StringBuilder();
            i++;
            while (true)
            {
                if (i >= body.length())
                    throw new IMException("Malformed search filter: " + f);
                char c = body.charAt(i++);
                if (c == '"')
                {
                    if (i < body.length() && body.charAt(i) == '"')
                    {
                        value.append('"');
                        i++;
                        continue;
                    }
                    break;
                }
                value.append(c);
            }
            list.add(new IMFilterStringPart(value.toString(), mode, negate));
            if (i < body.length() && body.charAt(i) == ';')
                i++;
        }
    }

    public IMFilterStringPart[] getFilterStringParts()
    {
        return parts;
    }
}
