// Stand-in for the PACS host (not part of this module): the description of the worklist.
package com.calretro.pacs.app.broker.table.internals.lists;

import com.calretro.pacs.common.interfaces.list.ListDescriptor;

public class ListDescriptorImpl implements ListDescriptor
{
}
