// Stand-in for the PACS host (not part of this module): a meta document of a study as read, with its status.
package imagemed.meta;

public class MetaContent
{
    private final MetaStatus status;
    private final String content;

    MetaContent(MetaStatus status, String content)
    {
        this.status = status;
        this.content = content;
    }

    public MetaStatus getStatus()
    {
        return status;
    }

    /** The document's text; null if it does not exist. */
    public String getContent()
    {
        return content;
    }
}
