/*
 * Named schema type pairing a Colid token with a SortMode token, in that order; it has only
 * getters, so both values come from unmarshalling through field access.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldIDSortModePairType", propOrder = {
    "colid",
    "sortMode"
})
public class FieldIDSortModePairType {

    // CollapsedStringAdapter trims the value on unmarshal and collapses inner whitespace runs to
    // one space, e.g. " x  y " becomes "x y".
    @XmlElement(name = "Colid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String colid;
    // Same token handling as Colid; SortMode is kept as free text, so no set of allowed values is
    // checked here.
    @XmlElement(name = "SortMode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String sortMode;

    public String getColid() {
        return colid;
    }

    public String getSortMode() {
        return sortMode;
    }

}
