package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A container to list the various fields in or out of a message
 * 
 * <p>Java class for RecordType complex type</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordType", propOrder = {
    "field"
})
public class RecordType {

    // Field access means JAXB fills this list directly; it stays null when no Field element was
    // read.
    @XmlElement(name = "Field", required = true)
    protected List<FieldIDValuePairType> field;

    /**
     * Gets the value of the field property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the field property.</p>
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FieldIDValuePairType }
     * 
     * 
     */
    public List<FieldIDValuePairType> getField() {
        // Created lazily so callers never see null, even after unmarshalling an empty record.
        if (field == null) {
            field = new ArrayList<FieldIDValuePairType>();
        }
        // The live list is returned; adding to it changes what is marshalled. Duplicate ids are
        // kept as given.
        return this.field;
    }

}
