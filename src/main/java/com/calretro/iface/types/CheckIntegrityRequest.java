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
 * &lt;pre&gt;
 * &amp;lt;complexType&amp;gt;
 *   &amp;lt;complexContent&amp;gt;
 *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *       &amp;lt;all&amp;gt;
 *         &amp;lt;element ref="{}StudyID"/&amp;gt;
 *       &amp;lt;/all&amp;gt;
 *     &amp;lt;/restriction&amp;gt;
 *   &amp;lt;/complexContent&amp;gt;
 * &amp;lt;/complexType&amp;gt;
 * &lt;/pre&gt;
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "CheckIntegrityRequest")
public class CheckIntegrityRequest extends RequestBase {

    // Required by the schema. Unlike the token fields of the other types, it has no adapter, so
    // whitespace in the study ID is kept as is. The empty propOrder allows any child order.
    @XmlElement(name = "StudyID", required = true)
    protected String studyID;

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

    public String getStudy() {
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

}
