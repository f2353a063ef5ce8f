package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for StudyInfoObjTypeImage complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StudyInfoObjTypeImage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Uid" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="SopClass" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Number" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Frames" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Cols" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Rows" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="DocType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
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

    // Here the name attribute sets capitalised tags ("Uid", "SopClass") regardless of the field
    // names. This differs from SeriesType's lowercase tags. Uid is whitespace-collapsed on read.
    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;
    // SopClass is a plain string kept exactly as sent. It is marked required but never checked for
    // null here.
    @XmlElement(name = "SopClass", required = true)
    protected String sopClass;
    // Number, Frames, Cols and Rows are primitive ints. Absent elements read as 0, all four are
    // always written, zero included, and no range check stops negative values.
    @XmlElement(name = "Number")
    protected int number;
    @XmlElement(name = "Frames")
    protected int frames;
    @XmlElement(name = "Cols")
    protected int cols;
    @XmlElement(name = "Rows")
    protected int rows;
    // DocType is optional. It stays null when absent and is then left out on output.
    @XmlElement(name = "DocType")
    protected String docType;

    /**
     * Gets the value of the uid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUid() {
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
        this.uid = value;
    }

    /**
     * Gets the value of the sopClass property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSopClass() {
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
     * Gets the value of the number property.
     *
     *
     */
    public int getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     *
     *
     */
    public void setNumber(int value) {
        this.number = value;
    }

    /**
     * Gets the value of the frames property.
     *
     *
     */
    public int getFrames() {
        return frames;
    }

    /**
     * Sets the value of the frames property.
     *
     *
     */
    public void setFrames(int value) {
        this.frames = value;
    }

    /**
     * Gets the value of the cols property.
     *
     *
     */
    public int getCols() {
        return cols;
    }

    /**
     * Sets the value of the cols property.
     *
     *
     */
    public void setCols(int value) {
        this.cols = value;
    }

    /**
     * Gets the value of the rows property.
     *
     *
     */
    public int getRows() {
        return rows;
    }

    /**
     * Sets the value of the rows property.
     *
     *
     */
    public void setRows(int value) {
        this.rows = value;
    }

    /**
     * Gets the value of the docType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDocType() {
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
        this.docType = value;
    }

}
