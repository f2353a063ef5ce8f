// Stand-in for the PACS host (not part of this module): makes the default layout data source of a named entry layout.
package imagemed.layout.datasource;

public class EntryLayoutFactory
{
    public static LayoutDataSource getDefaultEntryLDS(String layout)
    {
        if ("reportPartDcm".equals(layout))
            return new ReportPartDcmDataSource(layout);
        throw new IllegalArgumentException("Unknown entry layout: " + layout);
    }

    /** The field manager of a list layout; a list layout is named after the table it shows (the logs list: Dclogs). */
    public static com.calretro.pacs.common.interfaces.table.FieldManager getDefaultFieldManager(
            com.calretro.pacs.services.usermanager.client.Session session, String layout)
    {
        return new com.calretro.pacs.app.broker.table.internals.imtables.IMFieldManagerImpl(imagemed.imsession.IMEnvBase.getEnv("FIELDSTBL"),
                imagemed.imsession.IMEnvBase.getEnv("TYPESTBL"), layout);
    }
}
