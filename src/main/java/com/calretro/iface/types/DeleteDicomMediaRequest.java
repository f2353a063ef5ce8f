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
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="MediaSessionID" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "DeleteDicomMediaRequest")
public class DeleteDicomMediaRequest extends RequestBase {

    // The only element of this root element. The schema uses xs:all, so the empty propOrder leaves
    // element order free. Required only shapes the schema: a null value is simply left out when
    // marshalled.
    @XmlElement(name = "MediaSessionID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String mediaSessionID;

    /**
     * Gets the value of the mediaSessionID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMediaSessionID() {
        // On input the adapter collapses whitespace, e.g. "  ab \n cd " comes back as "ab cd".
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
        // Stored as given; the adapter collapses only on input, so spaces set here are written out
        // unchanged.
        this.mediaSessionID = value;
    }

}
