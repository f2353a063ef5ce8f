// Stand-in for the PACS host (not part of this module): points at the table row(s) an LDS record stands for (the row ids, e.g. a study UID).
package imagemed.layout.datasource.pointer;

import java.util.ArrayList;
import java.util.List;

public class RecPointer
{
    public final List<String> m_rowIDs = new ArrayList<>();
}
