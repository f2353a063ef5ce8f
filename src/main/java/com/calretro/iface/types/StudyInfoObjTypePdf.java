package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Meta information about a PDF-type object
 * 
 * <p>Java class for StudyInfoObjTypePdf complex type</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjTypePdf", propOrder = {
    "uid",
    "number",
    "docType"
})
public class StudyInfoObjTypePdf {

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
     * An arbitrary document type assigned to this object
     */
    @XmlElement(name = "DocType")
    protected String docType;

    /**
     * The UID of this object
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        // Token collapse is applied on read, so "  1.2 " arrives as "1.2".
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
        // Stored as given; null is allowed though the element is required.
        this.uid = value;
    }

    /**
     * A sequence number in the study for this object
     * 
     */
    public int getNumber() {
        // Reads as 0 when the Number element is missing.
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     */
    public void setNumber(int value) {
        // Always written, placed after Uid by propOrder.
        this.number = value;
    }

    /**
     * An arbitrary document type assigned to this object
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocType() {
        // Null when absent; there is no default document type.
        return docType;
    }

    /**
     * Sets the value of the docType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocType(String value) {
        // Null drops DocType from output; propOrder keeps it after Number.
        this.docType = value;
    }

}
