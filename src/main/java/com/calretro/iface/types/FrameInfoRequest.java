package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="StudyID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ObjectID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "studyID",
    "objectID"
})
@XmlRootElement(name = "FrameInfoRequest")
public class FrameInfoRequest {

    // StudyID is optional, and propOrder always writes it before ObjectID. A null value omits it.
    @XmlElement(name = "StudyID")
    protected String studyID;
    // A single required ObjectID, unlike DeleteObjectRequest where it repeats. A null value is
    // omitted on output rather than rejected.
    @XmlElement(name = "ObjectID", required = true)
    protected String objectID;

    /**
     * Gets the value of the studyID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStudyID() {
        return studyID;
    }

    /**
     * Sets the value of the studyID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStudyID(String value) {
        this.studyID = value;
    }

    /**
     * Gets the value of the objectID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectID() {
        // Neither field has an adapter, so whitespace around received IDs is kept.
        return objectID;
    }

    /**
     * Sets the value of the objectID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectID(String value) {
        this.objectID = value;
    }

}
