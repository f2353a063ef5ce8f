// Stand-in for the PACS host (not part of this module): the duplicate id of a collapsible task.
package imagemed.taskd;

public class TaskDuplicate
{
    private final String key;
    private final int priority;

    public TaskDuplicate(String key, int priority)
    {
        this.key = key;
        this.priority = priority;
    }

    public String getKey()
    {
        return key;
    }

    public int getPriority()
    {
        return priority;
    }
}
