/*
 * Wraps a list of column identifiers, each written as its own repeated Colid element.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldListType", propOrder = {
    "colid"
})
public class FieldListType {

    @XmlElement(name = "Colid", required = true)
    protected List<String> colid;

    // Creates the list on the first call and returns the live list, so callers add or remove
    // identifiers on it directly, since there is no setter.
    public List<String> getColid() {
        if (colid == null) {
            colid = new ArrayList<String>();
        }
        return this.colid;
    }

}
