// Stand-in for the PACS host (not part of this module): the description of a list (worklist) the table broker shows.
package com.calretro.pacs.common.interfaces.list;

public interface ListDescriptor
{
}
