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
 *         &amp;lt;element ref="{}ErrorMessage" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}Progress" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}DownloadURL" minOccurs="0"/&amp;gt;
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
        "result",
        "errorMessage",
        "progress",
        "downloadURL"
})
@XmlRootElement(name = "CheckDicomMediaResponse")
public class CheckDicomMediaResponse {

    // Required xs:token. Surrounding whitespace is trimmed and inner runs are collapsed on
    // unmarshal, so result comparisons see the collapsed form.
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    // Optional and kept as a plain string with whitespace as sent; null when the element is
    // absent.
    @XmlElement(name = "ErrorMessage")
    protected String errorMessage;
    // Optional and held as text, not a number; callers must parse it and handle null when the
    // element is absent.
    @XmlElement(name = "Progress")
    protected String progress;
    // Optional and null when absent. It is written last because propOrder follows the schema
    // sequence Result, ErrorMessage, Progress, DownloadURL.
    @XmlElement(name = "DownloadURL")
    protected String downloadURL;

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
     * Gets the value of the progress property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProgress() {
        return progress;
    }

    /**
     * Sets the value of the progress property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProgress(String value) {
        this.progress = value;
    }

    /**
     * Gets the value of the downloadURL property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDownloadURL() {
        return downloadURL;
    }

    /**
     * Sets the value of the downloadURL property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDownloadURL(String value) {
        this.downloadURL = value;
    }

}
