// Stand-in for the PACS host (not part of this module): the parameters of a worklist query, bound to the user's session.
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.app.broker.table.internals.TableParamsImpl;
import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.services.usermanager.client.Session;

public class WorklistTableParamsImpl extends TableParamsImpl implements WorklistTableParams
{
    private final ListDescriptor listDescriptor;
    private final Session session;

    public WorklistTableParamsImpl(ListDescriptor listDescriptor, Session session)
    {
        this.listDescriptor = listDescriptor;
        this.session = session;
    }

    @Override
    public ListDescriptor getListDescriptor()
    {
        return listDescriptor;
    }

    @Override
    public Session getSession()
    {
        return session;
    }
}
