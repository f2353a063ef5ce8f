/*
 * Binding for a notification reply that carries a result token, an optional message identifier and
 * an optional error list. JAXB reads and writes the fields directly, and the subclasses listed
 * below share this element layout.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotificationResponseType", propOrder = {"result", "messageID", "errors"})
@XmlSeeAlso({OrderNotificationResponse.class, AllReportsNotificationResponse.class, DeleteNotificationResponse.class, PriorRelevancyResponse.class, ReportNotificationResponse.class})
public class NotificationResponseType {
    // On unmarshal the adapter collapses whitespace, so "  ok \n" arrives as "ok". Required marks
    // the element as mandatory in the schema, but without schema validation a missing Result still
    // leaves this field null.
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    // MessageID and Errors are optional, so their getters return null when the element was absent.
    @XmlElement(name = "MessageID")
    protected String messageID;
    @XmlElement(name = "Errors")
    protected ErrorList errors;

    public String getResult() {
        return this.result;
    }

    public void setResult(String value) {
        this.result = value;
    }

    public String getMessageID() {
        return this.messageID;
    }

    public void setMessageID(String value) {
        this.messageID = value;
    }

    public ErrorList getErrors() {
        return this.errors;
    }

    public void setErrors(ErrorList value) {
        this.errors = value;
    }
}
