/*
 * A status as carried in XML: an integer id that the schema requires, and an optional label. Both
 * are read only through getters.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Status", propOrder = {
    "id",
    "label"
})
public class Status {

    @XmlElement(required = true)
    protected Integer id;
    protected String label;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

}
