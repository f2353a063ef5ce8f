package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * &lt;pre&gt;
 * &amp;lt;complexType&amp;gt;
 *   &amp;lt;complexContent&amp;gt;
 *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *       &amp;lt;sequence&amp;gt;
 *         &amp;lt;element ref="{}Result"/&amp;gt;
 *         &amp;lt;element ref="{}MediaSessionID" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}ErrorMessage" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}WarningsList" minOccurs="0"/&amp;gt;
 *       &amp;lt;/sequence&amp;gt;
 *     &amp;lt;/restriction&amp;gt;
 *   &amp;lt;/complexContent&amp;gt;
 * &amp;lt;/complexType&amp;gt;
 * &lt;/pre&gt;
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mediaSessionID",
    "errorMessage",
    "warningsList"
})
@XmlRootElement(name = "CreateDicomMediaResponse")
public class CreateDicomMediaResponse extends GenericResponse {

    // Optional xs:token with the same whitespace collapsing as the request's MediaSessionID, so a
    // returned ID can be passed back unchanged. Null when absent.
    @XmlElement(name = "MediaSessionID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String mediaSessionID;
    // Optional plain string; whitespace is kept and it is null when the element is absent.
    @XmlElement(name = "ErrorMessage")
    protected String errorMessage;
    // Optional nested list bound by WarningList. It is null, not empty, when the element is
    // absent, so callers must check before reading it.
    @XmlElement(name = "WarningsList")
    protected WarningList warningsList;

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResult(String value) {
        this.result = value;
    }

    /**
     * Gets the value of the mediaSessionID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMediaSessionID() {
        return mediaSessionID;
    }

    /**
     * Sets the value of the mediaSessionID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMediaSessionID(String value) {
        this.mediaSessionID = value;
    }

    /**
     * Gets the value of the errorMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the warningsList property.
     * 
     * @return
     *     possible object is
     *     {@link WarningList }
     *     
     */
    public WarningList getWarningsList() {
        return warningsList;
    }

    /**
     * Sets the value of the warningsList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WarningList }
     *     
     */
    public void setWarningsList(WarningList value) {
        this.warningsList = value;
    }

}
