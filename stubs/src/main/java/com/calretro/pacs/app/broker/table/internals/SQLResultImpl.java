// Stand-in for the PACS host (not part of this module): the rows of a query over PACS tables, run through the table's field manager when first read.
package com.calretro.pacs.app.broker.table.internals;

import com.calretro.pacs.app.broker.table.internals.imtables.IMBaseFieldManagerImpl;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Runs one query on the first next() and then reads its rows forward. The query selects the
 * parameters' fields plus requiredFields, with default filters overlaid by filters and ANDed with
 * getExtraFilters. The sort is cut to the descriptor's sort depth, and the query goes through the
 * IMBaseFieldManagerImpl select.
 */
public class SQLResultImpl implements SQLResult
{
    protected final TableDescriptor tdesc;
    private final String[] requiredFields;
    private List<Map<String, String>> rows;
    private int pos = -1;

    public SQLResultImpl(TableDescriptor tdesc)
    {
        this(tdesc, new String[0]);
    }

    /** requiredFields are selected beside the table's fields. */
    protected SQLResultImpl(TableDescriptor tdesc, String[] requiredFields)
    {
        this.tdesc = tdesc;
        this.requiredFields = requiredFields == null ? new String[0] : requiredFields;
    }

    /** Filter sets ANDed to the table's own filters. */
    protected List<Properties> getExtraFilters(Session session)
    {
        return new ArrayList<>();
    }

    /** The most rows to read; <= 0 = all. */
    protected int getMaxRows()
    {
        return -1;
    }

    /** Runs the query (unknown fields: IllegalArgumentException). */
    protected List<Map<String, String>> run(Session session)
    {
        FieldManager fm = tdesc.getFieldManager();
        if (!(fm instanceof IMBaseFieldManagerImpl))
            throw new IllegalStateException("The table has no field manager");
        TableParams params = tdesc.getTableParams();
        Set<String> colids = new LinkedHashSet<>(Arrays.asList(params.getFields()));
        colids.addAll(Arrays.asList(requiredFields));
        Properties filters = new Properties();
        filters.putAll(params.getDefaultFilters());
        filters.putAll(params.getFilters());
        List<Properties> filterSets = new ArrayList<>();
        filterSets.add(filters);
        filterSets.addAll(getExtraFilters(session));
        String[] sorts = params.getSort();
        if (tdesc.getSortDepth() > 0 && sorts.length > tdesc.getSortDepth())
            sorts = Arrays.copyOf(sorts, tdesc.getSortDepth());
        try
        {
            return ((IMBaseFieldManagerImpl) fm).select(colids, filterSets, sorts, getMaxRows());
        }
        catch (IMException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Query failed: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean next(Session session)
    {
        if (rows == null)
            rows = run(session);
        if (pos < rows.size())
            pos++;
        return pos < rows.size();
    }

    @Override
    public String getValue(Session session, String colid)
    {
        return rows != null && pos >= 0 && pos < rows.size() ? rows.get(pos).get(colid) : null;
    }
}
