// Stand-in for the PACS host (not part of this module): a table view over a descriptor's result.
package com.calretro.pacs.app.broker.table.internals;

import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.services.usermanager.client.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TableImpl
{
    private final TableDescriptor tdesc;

    public TableImpl(TableDescriptor tdesc)
    {
        this.tdesc = tdesc;
    }

    /**
     * The rows of pages firstPage..lastPage (from 1; page size from the table parameters, <= 0 = one page of all rows), each row the
     * values of the table's fields in their order ("" for none). A failing query gives an IOException with its message.
     */
    public List<List<String>> getTabSepTableContent(Session session, int firstPage, int lastPage) throws IOException
    {
        Result result = tdesc.getResult();
        if (result == null)
            throw new IOException("The table has no result");
        String[] fields = tdesc.getTableParams().getFields();
        int pageSize = tdesc.getTableParams().getPageSize();
        long from = pageSize > 0 ? (long) (firstPage - 1) * pageSize : 0;
        long to = pageSize > 0 ? (long) lastPage * pageSize : Long.MAX_VALUE;
        List<List<String>> rows = new ArrayList<>();
        try
        {
            for (long i = 0; i < to && result.next(session); i++)
            {
                if (i < from)
                    continue;
                List<String> row = new ArrayList<>();
                for (String colid : fields)
                {
                    String value = result.getValue(session, colid);
                    row.add(value == null ? "" : value);
                }
                rows.add(row);
            }
        }
        catch (IllegalArgumentException | IllegalStateException e)
        {
            throw new IOException(e.getMessage(), e);
        }
        return rows;
    }
}
