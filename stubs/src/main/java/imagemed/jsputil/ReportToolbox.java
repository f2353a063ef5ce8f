// Stand-in for the PACS host (not part of this module): texts of the report pages.
package imagemed.jsputil;

public class ReportToolbox
{
    /** The age of a lock, given in seconds, as the report pages show it: "Age: 5 minutes". */
    public static String getLockAgeMessage(String seconds)
    {
        long age = Long.parseLong(seconds);
        if (age < 120)
            return "Age: " + age + " seconds";
        if (age < 7200)
            return "Age: " + age / 60 + " minutes";
        if (age < 172800)
            return "Age: " + age / 3600 + " hours";
        return "Age: " + age / 86400 + " days";
    }
}
