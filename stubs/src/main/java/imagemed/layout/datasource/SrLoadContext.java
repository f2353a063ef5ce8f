// Stand-in for the PACS host (not part of this module): how a report (SR) record is to be loaded: the study it belongs to, and the version stamp and server that triggered the load.
package imagemed.layout.datasource;

public class SrLoadContext
{
    private String study;
    private String stamp;
    private String triggerServer;

    public void setStudy(String study)
    {
        this.study = study;
    }

    public String getStudy()
    {
        return study;
    }

    public void setStamp(String stamp)
    {
        this.stamp = stamp;
    }

    public String getStamp()
    {
        return stamp;
    }

    public void setTriggerServer(String triggerServer)
    {
        this.triggerServer = triggerServer;
    }

    public String getTriggerServer()
    {
        return triggerServer;
    }
}
