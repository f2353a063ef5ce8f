// Stand-in for the PACS host (not part of this module): the PACS database connector of the EP modules (statements on IMEnv.getDB()).
package com.calretro.pacs.store;

import imagemed.imsession.IMEnv;

import java.sql.SQLException;

public class EPDBConnector
{
    /** A statement for sql; the caller closes it. */
    public static SmartPreparedStatement getCachedSps(String sql) throws SQLException
    {
        return new SmartPreparedStatement(IMEnv.getDB().prepareStatement(sql));
    }
}
