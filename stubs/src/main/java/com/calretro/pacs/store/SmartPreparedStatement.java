// Stand-in for the PACS host (not part of this module): a prepared statement on the PACS database.
package com.calretro.pacs.store;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SmartPreparedStatement implements AutoCloseable
{
    private final PreparedStatement statement;

    SmartPreparedStatement(PreparedStatement statement)
    {
        this.statement = statement;
    }

    public void setStringArg(int index, String value) throws SQLException
    {
        statement.setString(index, value);
    }

    public ResultSet executeQuery() throws SQLException
    {
        return statement.executeQuery();
    }

    public int executeUpdate() throws SQLException
    {
        return statement.executeUpdate();
    }

    @Override
    public void close() throws SQLException
    {
        statement.close();
    }
}
