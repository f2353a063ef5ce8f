// Stand-in for the PACS host (not part of this module): field manager over PACS tables named in the catalogue (FIELDSTBL/TYPESTBL).
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.common.interfaces.table.IMFieldManager;

public class IMFieldManagerImpl extends IMBaseFieldManagerImpl implements IMFieldManager
{
    public IMFieldManagerImpl(String fieldsTable, String typesTable, String... tables)
    {
        super(fieldsTable, typesTable, tables);
    }
}
