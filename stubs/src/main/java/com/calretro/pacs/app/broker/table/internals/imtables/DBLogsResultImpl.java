// Stand-in for the PACS host (not part of this module): the operation-log rows of this server's database (Dclogs).
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;

public class DBLogsResultImpl extends SQLResultImpl
{
    /**
     * requiredFields are selected beside the table's fields. The two flags choose how the host's log list view pages and exports;
     * they do not change the rows.
     */
    public DBLogsResultImpl(TableDescriptor tdesc, Session session, String[] requiredFields, boolean paged, boolean export)
            throws IMException
    {
        super(tdesc, requiredFields);
        if (tdesc.getFieldManager() == null)
            throw new IMException("The log list has no field manager");
    }
}
