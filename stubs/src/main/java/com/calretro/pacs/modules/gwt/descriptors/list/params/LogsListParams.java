// Stand-in for the PACS host (not part of this module): the parameters of the operation-log list.
package com.calretro.pacs.modules.gwt.descriptors.list.params;

public class LogsListParams
{
    private boolean collect;

    /** Whether the logs of the child servers are collected too. */
    public void setCollect(boolean collect)
    {
        this.collect = collect;
    }

    public boolean isCollect()
    {
        return collect;
    }

    /** The layout of the list: the log table, whose colids the list shows. */
    public String getLayout()
    {
        return "Dclogs";
    }
}
