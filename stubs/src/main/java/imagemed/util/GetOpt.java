// Stand-in for the PACS host (not part of this module): command-line option parsing as getopt does it (a spec like "s:H:k": a letter with ':' takes an argument).
package imagemed.util;

public class GetOpt
{
    private final String[] argv;
    private final String spec;
    private int index;
    private String argument;
    private int error;

    public GetOpt(String[] argv, String spec)
    {
        this.argv = argv;
        this.spec = spec;
    }

    /**
     * The next option letter, or null after the last option (at the first word that is not an option, or after "--").
     * An unknown option, or one lacking its argument, is returned as "?" and counted in getError().
     */
    public String getNextOption()
    {
        argument = null;
        if (index >= argv.length || argv[index].length() < 2 || argv[index].charAt(0) != '-')
            return null;
        String word = argv[index++];
        if ("--".equals(word))
            return null;
        char c = word.charAt(1);
        int pos = spec.indexOf(c);
        if (c == ':' || pos < 0)
        {
            error++;
            return "?";
        }
        if (pos + 1 < spec.length() && spec.charAt(pos + 1) == ':')
        {
            if (word.length() > 2)
                argument = word.substring(2);
            else if (index < argv.length)
                argument = argv[index++];
            else
            {
                error++;
                return "?";
            }
        }
        return String.valueOf(c);
    }

    /** The argument of the option getNextOption returned last; null for an option that takes none. */
    public String getArgument()
    {
        return argument;
    }

    /** How many option errors were met. */
    public int getError()
    {
        return error;
    }
}
