package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Meta information about an image object
 * 
 * <p>Java class for StudyInfoObjTypeImage complex type</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjTypeImage", propOrder = {
    "uid",
    "sopClass",
    "number",
    "frames",
    "cols",
    "rows",
    "docType"
})
public class StudyInfoObjTypeImage {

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
     * The number of frames in the image
     */
    @XmlElement(name = "Frames")
    protected int frames;

    /**
     * Columns in the image
     */
    @XmlElement(name = "Cols")
    protected int cols;

    /**
     * Rows in the image
     */
    @XmlElement(name = "Rows")
    protected int rows;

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
        // Collapsed as a token when read, so surrounding whitespace in the XML is dropped.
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
        // Stored as given; no whitespace collapse happens on set.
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
        // Unlike Uid, SopClass has no collapse adapter, so surrounding whitespace from the XML is
        // kept.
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
        this.sopClass = value;
    }

    /**
     * A sequence number in the study for this object
     * 
     */
    public int getNumber() {
        // A primitive int, so a missing Number element reads as 0 and cannot be told apart from an
        // explicit 0.
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     */
    public void setNumber(int value) {
        // Always written on output, including 0, because an int cannot be null.
        this.number = value;
    }

    /**
     * The number of frames in the image
     * 
     */
    public int getFrames() {
        // Defaults to 0 when absent; a count of 0 here can mean the element was missing.
        return frames;
    }

    /**
     * Sets the value of the frames property.
     * 
     */
    public void setFrames(int value) {
        this.frames = value;
    }

    /**
     * Columns in the image
     * 
     */
    public int getCols() {
        // Defaults to 0 when absent, like rows; a 0 by 0 size may mean no size was sent.
        return cols;
    }

    /**
     * Sets the value of the cols property.
     * 
     */
    public void setCols(int value) {
        this.cols = value;
    }

    /**
     * Rows in the image
     * 
     */
    public int getRows() {
        // Defaults to 0 when absent. Multiplying cols by rows in int overflows past 2147483647,
        // for example 50000 by 50000.
        return rows;
    }

    /**
     * Sets the value of the rows property.
     * 
     */
    public void setRows(int value) {
        this.rows = value;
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
        // Optional; null when the DocType element was absent.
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
        // Null leaves DocType out; propOrder keeps it last on output.
        this.docType = value;
    }

}
