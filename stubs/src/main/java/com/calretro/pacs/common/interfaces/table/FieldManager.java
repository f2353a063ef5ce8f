// Stand-in for the PACS host (not part of this module): maps the column ids (colids) of a set of tables to their database columns and types.
package com.calretro.pacs.common.interfaces.table;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.types.IMType;

public interface FieldManager
{
    /** The tables, the first being the main one. */
    String[] getTables();

    boolean hasField(String colid);

    /** The type of colid; IMException when no table has it. */
    IMType getType(String colid) throws IMException;

    /** A filter string matching exactly value in colid; IMException for an unknown colid. */
    String mkExactMatchingFilter(Session session, String colid, String value) throws IMException;
}
