// Stand-in for the PACS host (not part of this module): the parameters of a worklist query, bound to the user's session.
package com.calretro.pacs.common.interfaces.table;

import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.services.usermanager.client.Session;

public interface WorklistTableParams extends TableParams
{
    ListDescriptor getListDescriptor();

    Session getSession();
}
