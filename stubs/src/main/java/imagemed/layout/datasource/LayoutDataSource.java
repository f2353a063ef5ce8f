// Stand-in for the PACS host (not part of this module): a layout data source, naming the layout (the tables and fields) of an LDS entry.
package imagemed.layout.datasource;

public abstract class LayoutDataSource
{
    private final String m_layout;

    protected LayoutDataSource(String layout)
    {
        m_layout = layout;
    }

    public String getLayout()
    {
        return m_layout;
    }

    /** The layout table of the entry's main record. */
    public abstract String getMainTable();
}
