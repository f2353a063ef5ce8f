// Stand-in for the PACS host (not part of this module): the parameters of a table query.
package com.calretro.pacs.app.broker.table.internals;

import com.calretro.pacs.common.interfaces.table.TableParams;

import java.util.Properties;

/**
 * Holds the fields, sorts, filters and default filters, turning a null argument into an empty
 * array or Properties. getPageSize gives the set page size, else the default, which is -1 if
 * neither was set.
 */
public class TableParamsImpl implements TableParams
{
    private String[] fields = new String[0];
    private String[] sorts = new String[0];
    private Properties filters = new Properties();
    private Properties defaultFilters = new Properties();
    private int defaultPageSize = -1;
    private Integer pageSize;

    @Override
    public void setDefaultFields(String... fields)
    {
        this.fields = fields == null ? new String[0] : fields;
    }

    @Override
    public String[] getFields()
    {
        return fields;
    }

    @Override
    public void setDefaultSort(String[] sorts)
    {
        this.sorts = sorts == null ? new String[0] : sorts;
    }

    @Override
    public String[] getSort()
    {
        return sorts;
    }

    @Override
    public Properties getFilters()
    {
        return filters;
    }

    @Override
    public void setFilters(Properties filters)
    {
        this.filters = filters == null ? new Properties() : filters;
    }

    @Override
    public Properties getDefaultFilters()
    {
        return defaultFilters;
    }

    @Override
    public void setDefaultFilters(Properties filters)
    {
        this.defaultFilters = filters == null ? new Properties() : filters;
    }

    @Override
    public void setDefaultPageSize(int pageSize)
    {
        this.defaultPageSize = pageSize;
    }

    @Override
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    @Override
    public int getPageSize()
    {
        return pageSize != null ? pageSize : defaultPageSize;
    }
}
