package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Meta information about an arbitrary object (unknown type)
 * 
 * <p>Java class for StudyInfoObjTypeUnknown complex type</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjTypeUnknown", propOrder = {
    "uid",
    "sopClass",
    "number"
})
public class StudyInfoObjTypeUnknown {

    /**
     * The UID of this object
     */
    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;

    /**
     * The SOP Class uid of this object
     */
    @XmlElement(name = "SopClass", required = true)
    protected String sopClass;

    /**
     * A sequence number in the study for this object
     */
    @XmlElement(name = "Number")
    protected int number;

    /**
     * The UID of this object
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        // Token collapse strips surrounding whitespace on read.
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value) {
        // Stored as given, with no collapsing.
        this.uid = value;
    }

    /**
     * The SOP Class uid of this object
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSopClass() {
        // No adapter here, so whitespace around the SOP Class text is kept as read.
        return sopClass;
    }

    /**
     * Sets the value of the sopClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSopClass(String value) {
        // Required in the schema, but null is still accepted on set.
        this.sopClass = value;
    }

    /**
     * A sequence number in the study for this object
     * 
     */
    public int getNumber() {
        // Primitive int; a missing element reads as 0.
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     */
    public void setNumber(int value) {
        // Always marshalled, written last by propOrder.
        this.number = value;
    }

}
