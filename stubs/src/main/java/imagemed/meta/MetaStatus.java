// Stand-in for the PACS host (not part of this module): whether a meta document of a study exists.
package imagemed.meta;

public enum MetaStatus
{
    EXISTS, MISSING;

    public boolean exists()
    {
        return this == EXISTS;
    }
}
