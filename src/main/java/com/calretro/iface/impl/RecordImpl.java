package com.calretro.iface.impl;

import com.calretro.iface.types.RecordType;

/**
 * A record (a list of colid/value fields) filled one field at a time.
 */
public class RecordImpl extends RecordType
{
    public void add(String colid, String value)
    {
        getField().add(new FieldIdValuePairImpl(colid, value));
    }
}
