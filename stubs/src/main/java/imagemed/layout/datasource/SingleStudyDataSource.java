// Stand-in for the PACS host (not part of this module): the layout of an entry over one study record (e.g. "pacsStudyEdit.Order").
package imagemed.layout.datasource;

public class SingleStudyDataSource extends LayoutDataSource
{
    public SingleStudyDataSource(String layout)
    {
        super(layout);
    }

    @Override
    public String getMainTable()
    {
        return StudyLDSRecord.TABLE;
    }
}
