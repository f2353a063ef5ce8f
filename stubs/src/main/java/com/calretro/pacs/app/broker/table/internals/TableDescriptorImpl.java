// Stand-in for the PACS host (not part of this module): a table: its parameters, field manager and result.
package com.calretro.pacs.app.broker.table.internals;

import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;

/**
 * Holds the parameters (a new TableParamsImpl until set), field manager, result and sort depth
 * without checks. setIsUpdating only stores its flag.
 */
public class TableDescriptorImpl implements TableDescriptor
{
    private boolean updating;
    private TableParams params = new TableParamsImpl();
    private FieldManager fieldManager;
    private Result result;
    private int sortDepth;

    @Override
    public void setIsUpdating(boolean updating)
    {
        this.updating = updating;
    }

    @Override
    public void setTableParams(TableParams params)
    {
        this.params = params;
    }

    @Override
    public TableParams getTableParams()
    {
        return params;
    }

    @Override
    public void setFieldManager(FieldManager fieldManager)
    {
        this.fieldManager = fieldManager;
    }

    @Override
    public FieldManager getFieldManager()
    {
        return fieldManager;
    }

    @Override
    public void setResult(Result result)
    {
        this.result = result;
    }

    @Override
    public Result getResult()
    {
        return result;
    }

    @Override
    public void setSortDepth(int depth)
    {
        this.sortDepth = depth;
    }

    @Override
    public int getSortDepth()
    {
        return sortDepth;
    }
}
