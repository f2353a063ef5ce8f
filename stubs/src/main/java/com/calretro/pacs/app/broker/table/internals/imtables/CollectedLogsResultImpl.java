// Stand-in for the PACS host (not part of this module): the operation-log rows collected from this server and its child servers; this server is the only node, so they are its own.
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.app.broker.table.internals.TableDescriptorImpl;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.services.usermanager.client.Session;

public class CollectedLogsResultImpl extends SQLResultImpl
{
    public CollectedLogsResultImpl(FieldManager fm, TableParams tparams, String[] requiredFields, Session session)
    {
        super(descriptor(fm, tparams), requiredFields);
    }

    /** export: the rows are collected for an export of the list; it does not change them. */
    public CollectedLogsResultImpl(FieldManager fm, TableParams tparams, String[] requiredFields, Session session, boolean export)
    {
        this(fm, tparams, requiredFields, session);
    }

    private static TableDescriptor descriptor(FieldManager fm, TableParams tparams)
    {
        TableDescriptor tdesc = new TableDescriptorImpl();
        tdesc.setFieldManager(fm);
        tdesc.setTableParams(tparams);
        return tdesc;
    }
}
