// Stand-in for the PACS host (not part of this module): a task that talks to a network peer (a device).
package imagemed.taskd;

import java.util.Properties;

public abstract class IMNetScript extends IMScript
{
    /** The device the task talks to, shown in taskd's queue. */
    protected String getPeer(Properties args)
    {
        return null;
    }
}
