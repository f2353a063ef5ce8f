/*
 * Describes one column as strings: a required identifier plus an optional label, VR, editable flag
 * and filter type. Only setters exist, so it is built in code and written in the propOrder
 * sequence.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetInfoRecordType", propOrder = {
    "colid",
    "uilabel",
    "vr",
    "editable",
    "filterType"
})
public class GetInfoRecordType {

    // Colid is the only required element; any of the other four that is left null is left out of
    // the XML.
    @XmlElement(name = "Colid", required = true)
    protected String colid;
    @XmlElement(name = "Uilabel")
    protected String uilabel;
    @XmlElement(name = "VR")
    protected String vr;
    @XmlElement(name = "Editable")
    protected String editable;
    @XmlElement(name = "FilterType")
    protected String filterType;

    public void setColid(String value) {
        this.colid = value;
    }

    public void setUilabel(String value) {
        this.uilabel = value;
    }

    // The setter is named setVR while the field is vr. With field access JAXB binds the field, so
    // the element name stays VR.
    public void setVR(String value) {
        this.vr = value;
    }

    public void setEditable(String value) {
        this.editable = value;
    }

    public void setFilterType(String value) {
        this.filterType = value;
    }

}
