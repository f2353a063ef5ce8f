// Stand-in for the PACS host (not part of this module): the context a task runs in; queues child tasks with taskd.
package imagemed.taskd;

public class IMScriptContext
{
    /** The job a task belongs to: its parent (null for none) and a description. */
    public static class JobInfo
    {
        private final Object parent;
        private final String description;

        public JobInfo(Object parent, String description)
        {
            this.parent = parent;
            this.description = description;
        }

        public Object getParent()
        {
            return parent;
        }

        public String getDescription()
        {
            return description;
        }
    }

    private final JobInfo jobInfo;

    public IMScriptContext(JobInfo jobInfo)
    {
        this.jobInfo = jobInfo;
    }

    public JobInfo getJobInfo()
    {
        return jobInfo;
    }

    /** Queues a task of the given type; kind "class" means cmd is "<class> <args>". Returns its queue id, -1 if rejected. */
    public long createChildTask(String type, String cmd, String kind)
    {
        return Taskd.queue(type, cmd, this);
    }
}
