package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for StudyInfoObjTypeUnknown complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StudyInfoObjTypeUnknown">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Uid" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="SopClass" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Number" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjTypeUnknown", propOrder = {
        "uid",
        "sopClass",
        "number"
})
public class StudyInfoObjTypeUnknown {

    // Uid and SopClass are both marked required. Only Uid is collapsed as a token, while SopClass
    // is kept exactly as received.
    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;
    @XmlElement(name = "SopClass", required = true)
    protected String sopClass;
    // As a primitive int, Number reads as 0 when missing and is always marshalled. This type has
    // no DocType, unlike the image and PDF variants.
    @XmlElement(name = "Number")
    protected int number;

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

}
