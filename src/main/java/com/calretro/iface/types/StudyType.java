package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StudyType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StudyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sourcestudy" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dicom" type="DicomType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyType", propOrder = {
        "uid",
        "sourcestudy",
        "dicom"
})
public class StudyType {

    // Unlike SeriesType.uid, this uid is a plain xs:string with no adapter, so surrounding
    // whitespace is kept as sent. Tags take the lowercase field names.
    @XmlElement(required = true)
    protected String uid;
    // sourcestudy and dicom are optional. Each is null when its element is absent and omitted on
    // output when null.
    protected String sourcestudy;
    protected DicomType dicom;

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
     * Gets the value of the sourcestudy property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSourcestudy() {
        return sourcestudy;
    }

    /**
     * Sets the value of the sourcestudy property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSourcestudy(String value) {
        this.sourcestudy = value;
    }

    /**
     * Gets the value of the dicom property.
     *
     * @return
     *     possible object is
     *     {@link DicomType }
     *
     */
    public DicomType getDicom() {
        return dicom;
    }

    /**
     * Sets the value of the dicom property.
     *
     * @param value
     *     allowed object is
     *     {@link DicomType }
     *
     */
    public void setDicom(DicomType value) {
        this.dicom = value;
    }

}
