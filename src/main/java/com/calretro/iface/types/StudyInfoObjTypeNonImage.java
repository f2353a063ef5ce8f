package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Meta information about a non-image object
 * 
 * <p>Java class for StudyInfoObjTypeNonImage complex type</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjTypeNonImage", propOrder = {
    "uid",
    "number"
})
public class StudyInfoObjTypeNonImage {

    /**
     * The UID of this object
     */
    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;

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
        // Whitespace is collapsed when read, as in the other object types.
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
        // Stored as given, with no collapsing and no null check.
        this.uid = value;
    }

    /**
     * A sequence number in the study for this object
     * 
     */
    public int getNumber() {
        // Primitive int, so an absent Number element reads as 0.
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     */
    public void setNumber(int value) {
        // Always marshalled, even when 0, since an int cannot be null.
        this.number = value;
    }

}
