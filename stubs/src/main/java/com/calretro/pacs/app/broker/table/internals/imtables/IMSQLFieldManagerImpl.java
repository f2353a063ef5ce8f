// Stand-in for the PACS host (not part of this module): field manager for SQL queries over several PACS tables; every table named must be in the catalogue.
package com.calretro.pacs.app.broker.table.internals.imtables;

import imagemed.exception.IMException;

public class IMSQLFieldManagerImpl extends IMFieldManagerImpl
{
    /** null or no tables: STUDYTBL and every table Dcjoins joins to it. */
    public IMSQLFieldManagerImpl(String fieldsTable, String typesTable, String... tables) throws IMException
    {
        super(fieldsTable, typesTable, tables);
        for (String table : getTables())
            if (IMBaseFieldManagerImpl.getColidSet(table).isEmpty())
                throw new IMException("Unknown table: " + table);
    }
}
