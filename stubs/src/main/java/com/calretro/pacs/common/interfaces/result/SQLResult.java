// Stand-in for the PACS host (not part of this module): the rows of a query over the PACS database tables.
package com.calretro.pacs.common.interfaces.result;

public interface SQLResult extends Result
{
}
