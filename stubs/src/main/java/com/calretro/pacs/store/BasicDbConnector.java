// Stand-in for the PACS host (not part of this module): statements on the PACS database (IMEnv.getDB()).
package com.calretro.pacs.store;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BasicDbConnector
{
    /** A statement for one query: it closes itself once the result set of its query is closed. */
    public static SmartPreparedStatement getNonCachedSps(String sql) throws SQLException
    {
        PreparedStatement statement = IMEnv.getDB().prepareStatement(sql);
        statement.closeOnCompletion();
        return new SmartPreparedStatement(statement);
    }
}
