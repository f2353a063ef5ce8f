package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for SeriesType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SeriesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="number" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="modality" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="datetime" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="objects" type="ObjectType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeriesType", propOrder = {
        "uid",
        "number",
        "modality",
        "datetime",
        "description",
        "objects"
})
public class SeriesType {

    // With no name attribute, each element takes its field name, so this maps to lowercase "uid".
    // Renaming a field renames the XML element. The uid is collapsed as a token when it is read.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;
    // Because number is a primitive int, a missing element reads as 0. A series numbered 0
    // therefore cannot be told apart from no number, and the value is always written.
    protected int number;
    // modality, datetime and description are plain strings with no whitespace handling. datetime
    // is kept as text and never parsed here.
    @XmlElement(required = true)
    protected String modality;
    @XmlElement(required = true)
    protected String datetime;
    @XmlElement(required = true)
    protected String description;
    // Optional. Null writes no objects element, and callers must null-check before walking into
    // it.
    protected ObjectType objects;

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
     * Gets the value of the modality property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getModality() {
        return modality;
    }

    /**
     * Sets the value of the modality property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setModality(String value) {
        this.modality = value;
    }

    /**
     * Gets the value of the datetime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Sets the value of the datetime property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDatetime(String value) {
        this.datetime = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the objects property.
     *
     * @return
     *     possible object is
     *     {@link ObjectType }
     *
     */
    public ObjectType getObjects() {
        return objects;
    }

    /**
     * Sets the value of the objects property.
     *
     * @param value
     *     allowed object is
     *     {@link ObjectType }
     *
     */
    public void setObjects(ObjectType value) {
        this.objects = value;
    }

}
