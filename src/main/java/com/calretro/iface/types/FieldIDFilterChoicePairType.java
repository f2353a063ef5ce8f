/*
 * Named schema type pairing a Colid token with a required FilterType element, in that order; it
 * has only getters, so both values come from unmarshalling through field access.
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
@XmlType(name = "FieldIDFilterChoicePairType", propOrder = {
    "colid",
    "filterType"
})
public class FieldIDFilterChoicePairType {

    // CollapsedStringAdapter trims the Colid on unmarshal and collapses inner whitespace runs to
    // one space, e.g. "  a  b " becomes "a b".
    @XmlElement(name = "Colid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String colid;
    // Marked required in the schema; it is null here if the element was absent from the input.
    @XmlElement(name = "FilterType", required = true)
    protected FilterChoiceType filterType;

    public String getColid() {
        return colid;
    }

    public FilterChoiceType getFilterType() {
        return filterType;
    }

}
