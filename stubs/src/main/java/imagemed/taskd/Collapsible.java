// Stand-in for the PACS host (not part of this module): a task of which taskd keeps only one pending copy per duplicate id.
package imagemed.taskd;

import java.util.Properties;

public interface Collapsible
{
    TaskDuplicate getDuplicateID(Properties args);
}
