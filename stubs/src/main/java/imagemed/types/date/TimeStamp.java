// Stand-in for the PACS host (not part of this module): a point in time in the PACS's DICOM-like text forms.
package imagemed.types.date;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class TimeStamp
{
    private final ZonedDateTime time;

    /** Now, in UTC (utc) or else in timeZone (null: the server's zone). */
    public TimeStamp(boolean utc, String timeZone)
    {
        ZoneId zone = utc ? ZoneOffset.UTC : timeZone != null ? ZoneId.of(timeZone) : ZoneId.systemDefault();
        time = ZonedDateTime.now(zone);
    }

    /** Date and time as YYYYMMDDhhmmss. */
    public String getDA_TM()
    {
        return time.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }
}
