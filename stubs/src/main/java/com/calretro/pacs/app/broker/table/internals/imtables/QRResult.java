// Stand-in for the PACS host (not part of this module): the rows of a query/retrieve-style query over the PACS tables, browsed after generateResult.
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.app.broker.table.internals.TableDescriptorImpl;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.services.usermanager.client.Session;

public class QRResult extends SQLResultImpl
{
    private final int maxResults;

    /** device: the node to ask, null = this server (the only one here); maxResults <= 0 = all. */
    public QRResult(FieldManager fm, TableParams tparams, String[] requiredFields, String device, int maxResults)
    {
        super(descriptor(fm, tparams), requiredFields);
        this.maxResults = maxResults;
    }

    private static TableDescriptor descriptor(FieldManager fm, TableParams tparams)
    {
        TableDescriptor tdesc = new TableDescriptorImpl();
        tdesc.setFieldManager(fm);
        tdesc.setTableParams(tparams);
        return tdesc;
    }

    @Override
    protected int getMaxRows()
    {
        return maxResults;
    }

    /** Runs the query and moves to its first row. */
    public void generateResult(Session session)
    {
        next(session);
    }
}
