/*
 * Holds optional integer bounds From and To, filled only by unmarshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RangeFilterType", propOrder = {
    "from",
    "to"
})
public class RangeFilterType {

    // Both are boxed Integers, so either bound may be null when its element is absent, and callers
    // must check before unboxing.
    @XmlElement(name = "From")
    protected Integer from;
    @XmlElement(name = "To")
    protected Integer to;

    public Integer getFrom() {
        return from;
    }

    public Integer getTo() {
        return to;
    }

}
