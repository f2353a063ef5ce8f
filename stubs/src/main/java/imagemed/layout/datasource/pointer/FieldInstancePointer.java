// Stand-in for the PACS host (not part of this module): points at one field (colid) of one record of an LDS entry, e.g. a field a commit changed.
package imagemed.layout.datasource.pointer;

public class FieldInstancePointer
{
    public final String m_sfieldID;
    public final String m_rowID;

    public FieldInstancePointer(String fieldId, String rowId)
    {
        m_sfieldID = fieldId;
        m_rowID = rowId;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof FieldInstancePointer && m_sfieldID.equals(((FieldInstancePointer) o).m_sfieldID)
                && java.util.Objects.equals(m_rowID, ((FieldInstancePointer) o).m_rowID);
    }

    @Override
    public int hashCode()
    {
        return m_sfieldID.hashCode() * 31 + java.util.Objects.hashCode(m_rowID);
    }
}
