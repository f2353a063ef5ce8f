// Stand-in for the PACS host (not part of this module): the rows of a table query, read one after the other.
package com.calretro.pacs.common.interfaces.result;

import com.calretro.pacs.services.usermanager.client.Session;

public interface Result
{
    /** Moves to the next row (the query runs on the first call); false when there is none. */
    boolean next(Session session);

    /** The value of colid in the current row; null before the first row or when colid was not selected. */
    String getValue(Session session, String colid);
}
