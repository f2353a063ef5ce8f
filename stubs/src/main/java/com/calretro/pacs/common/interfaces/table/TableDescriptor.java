// Stand-in for the PACS host (not part of this module): a table as the broker shows it: parameters, field manager and result.
package com.calretro.pacs.common.interfaces.table;

import com.calretro.pacs.common.interfaces.result.Result;

public interface TableDescriptor
{
    /** Whether the table is open for editing in the host's list views; queries do not depend on it. */
    void setIsUpdating(boolean updating);

    void setTableParams(TableParams params);

    TableParams getTableParams();

    void setFieldManager(FieldManager fieldManager);

    FieldManager getFieldManager();

    void setResult(Result result);

    Result getResult();

    /** How many of the sorts are applied; <= 0 = all. */
    void setSortDepth(int depth);

    int getSortDepth();
}
