// Stand-in for the PACS host (not part of this module): the parameters of a table query: fields, sorts, filters, page size.
package com.calretro.pacs.common.interfaces.table;

import java.util.Properties;

public interface TableParams
{
    void setDefaultFields(String... fields);

    /** The fields to show. */
    String[] getFields();

    /** Sorts as "a_COLID" (ascending) or "d_COLID" (descending). */
    void setDefaultSort(String[] sorts);

    /** The sorts. */
    String[] getSort();

    /** The filters (colid -> filter string), the live object: callers may add to it. Never null. */
    Properties getFilters();

    void setFilters(Properties filters);

    /** Filters applied beneath getFilters() (a colid in getFilters() wins). Never null. */
    Properties getDefaultFilters();

    void setDefaultFilters(Properties filters);

    void setDefaultPageSize(int pageSize);

    void setPageSize(int pageSize);

    /** Rows per page: the page size set, else the default; <= 0 means all rows. */
    int getPageSize();
}
