// Stand-in for the PACS host (not part of this module): builds the web UI's navigation strings ("<page>||arg||arg", '|' in an argument written as "|$").
package com.calretro.pacs.common.descriptors.stuff;

import imagemed.util.Helper;

public class ArgumentTokenizer
{
    /**
     * The page followed by each argument after "||". An argument "name=value" keeps its name and '=' and
     * has its value escaped and URL-encoded; any other argument is escaped and URL-encoded whole.
     */
    public static String getNavString(String page, String[] args)
    {
        StringBuilder sb = new StringBuilder(page);
        for (String arg : args)
        {
            sb.append("||");
            int eq = arg.indexOf('=');
            if (eq > 0)
                sb.append(arg, 0, eq + 1).append(Helper.URLEncodeUTF8(escape(arg.substring(eq + 1))));
            else
                sb.append(Helper.URLEncodeUTF8(escape(arg)));
        }
        return sb.toString();
    }

    private static String escape(String arg)
    {
        return arg.replace("|", "|$");
    }
}
