package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Common response for all notifications
 * <p/>
 * <p/>
 * <p>Java class for NotificationResponseType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="NotificationResponseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Result" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="MessageID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Errors" type="ErrorList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotificationResponseType", propOrder = {
        "result",
        "messageID",
        "errors"
})
@XmlSeeAlso({
        // The JAXB context built for this base type learns these subclasses from this list. A new
        // response subtype has to be added here to be bound with it.
        RegistrationNotificationResponse.class,
        DeleteNotificationResponse.class,
        PriorRelevancyResponse.class,
        AllReportsNotificationResponse.class,
        ReportNotificationResponse.class,
        OrderNotificationResponse.class
})
public class NotificationResponseType {

    // Field access makes JAXB bind these fields directly, and propOrder lists them by field name,
    // so renaming a field means updating propOrder. Result is required, and the adapter collapses
    // whitespace on unmarshalling, so " OK " is read as "OK".
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    @XmlElement(name = "MessageID")
    protected String messageID;
    // Errors is optional in the schema. It stays null when a response omits it, so readers must
    // check for null before reading its messages.
    @XmlElement(name = "Errors")
    protected ErrorList errors;

    /**
     * Gets the value of the result property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setResult(String value) {
        result = value;
    }

    /**
     * Gets the value of the messageID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Sets the value of the messageID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessageID(String value) {
        messageID = value;
    }

    /**
     * Gets the value of the errors property.
     *
     * @return possible object is
     * {@link ErrorList }
     */
    public ErrorList getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     *
     * @param value allowed object is
     *              {@link ErrorList }
     */
    public void setErrors(ErrorList value) {
        errors = value;
    }

}
