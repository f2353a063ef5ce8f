package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDValuePairType;

/**
 * A field of a record (colid and value) made in one call, for the records the operations and tasks send back.
 */
public class FieldIdValuePairImpl extends FieldIDValuePairType
{
    public FieldIdValuePairImpl()
    {
    }

    public FieldIdValuePairImpl(String colid, String value)
    {
        this.colid = colid;
        this.value = value;
    }
}
