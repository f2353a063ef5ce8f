package com.calretro.iface.types;

import com.calretro.iface.edgesynctypes.CommitmentNotificationRequest;
import com.calretro.iface.edgesynctypes.DeviceRegistrationRequest;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestBase complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="RequestBase">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Context" type="{}MessageContextType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestBase", propOrder = {
    "context"
})
@XmlSeeAlso({
    // Only these three request types are reachable through a RequestBase reference during binding;
    // any new request subclass has to be added here.
    CommitmentNotificationRequest.class,
    GetDeviceDetailsRequest.class,
    DeviceRegistrationRequest.class
})
public class RequestBase {

    // Optional and the only element of this type, so a request with a null context marshals with
    // an empty body apart from subclass elements, which follow it.
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * Gets the value of the context property.
     * 
     * @return
     *     possible object is
     *     {@link MessageContextType }
     *     
     */
    public MessageContextType getContext() {
        return context;
    }

    /**
     * Sets the value of the context property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageContextType }
     *     
     */
    public void setContext(MessageContextType value) {
        // Stores the reference as given; sharing one context object between requests means changes
        // to it affect all of them.
        this.context = value;
    }

}
