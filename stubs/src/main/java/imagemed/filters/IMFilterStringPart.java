// Stand-in for the PACS host (not part of this module): one alternative of a filter string (a value, wildcard pattern or range, maybe negated).
package imagemed.filters;

public class IMFilterStringPart
{
    public enum Mode
    {
        IS, BEGINSWITH, CONTAINS, WILDCARD, RANGE
    }

    private final String content;
    private final Mode mode;
    private final boolean negate;

    public IMFilterStringPart(String content, Mode mode, boolean negate)
    {
        this.content = content;
        this.mode = mode;
        this.negate = negate;
    }

    /** The part's text (for a range "from:to"); both flags (trimmed, unquoted) are kept for the callers' form: the content is stored plain. */
    public String getContent(boolean trimmed, boolean unquoted)
    {
        String c = trimmed ? content.trim() : content;
        // unquoted: a raw part written in double quotes stands for the text inside them (`""` = the empty value)
        return unquoted && c.length() >= 2 && c.startsWith("\"") && c.endsWith("\"") ? c.substring(1, c.length() - 1) : c;
    }

    public Mode getMode()
    {
        return mode;
    }

    public boolean isNegate()
    {
        return negate;
    }

    /** The lower bound of a range part, "" when open. */
    public String getFrom()
    {
        return content.substring(0, content.indexOf(':')).trim();
    }

    /** The upper bound of a range part, "" when open. */
    public String getTo()
    {
        return content.substring(content.indexOf(':') + 1).trim();
    }

    /** A filter string that matches exactly value (negate: everything but value). */
    public static String mkExactMatchingFilter(String value, boolean negate)
    {
        return "<searchfilter" + (negate ? "!" : "") + ">\"" + (value == null ? "" : value.replace("\"", "\"\"")) + "\"</searchfilter>";
    }
}
