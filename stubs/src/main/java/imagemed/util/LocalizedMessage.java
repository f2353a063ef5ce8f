// Stand-in for the PACS host (not part of this module): the host's message catalogue, here its English messages only.
package imagemed.util;

import java.text.Format;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class LocalizedMessage
{
    private static final Map<String, String> ENGLISH = new HashMap<>();

    static
    {
        ENGLISH.put("CD_BURNCD_SESSION_RUNNING_LIMIT_EXCEEDED", "Too many media creation sessions are running (at most {0}); try again later.");
        ENGLISH.put("CD_BURNCD_SESSION_TOTAL_LIMIT_EXCEEDED", "Too many media are kept (at most {0}); delete some and try again.");
        ENGLISH.put("CD_BURNCD_DISK_LIMIT_EXCEEDED", "The kept media use all the space allowed ({0} MB); delete some and try again.");
        ENGLISH.put("DELETE_REPORTS_NO_REASON_PROVIDED", "A reason for deleting the reports must be given.");
        ENGLISH.put("DELETE_REPORTS_FAILED", "No report of the study was deleted.");
        ENGLISH.put("EXCEPTION_CASES_NO_SUCH_STUDY", "No matching study was found.");
        ENGLISH.put("EXCEPTION_CASES_LOCK_UNAVAILABLE", "The study is locked by another user; try again later.");
    }

    /**
     * The English message of key with the arguments put in for {0}, {1}, ...; an argument whose format is given is formatted with it.
     * An unknown key gives the key itself when keyIfUnknown is set, else null.
     */
    public static String getEnglishCompoundMessage(String key, Format[] formats, Object[] args, boolean keyIfUnknown)
    {
        String pattern = ENGLISH.get(key);
        if (pattern == null)
            return keyIfUnknown ? key : null;
        MessageFormat message = new MessageFormat(pattern);
        for (int i = 0; i < formats.length; i++)
            if (formats[i] != null)
                message.setFormatByArgumentIndex(i, formats[i]);
        return message.format(args);
    }

    /** The English message of key; the key itself when unknown. */
    public static String getEnglishMessage(String key)
    {
        return ENGLISH.getOrDefault(key, key);
    }
}
