/*
 * Binds the OrderRequest root element. Its Oper token and two RecordType field lists,
 * OrderIdentifiers and OrderData, are required, and a MessageContextType context is optional. The
 * empty propOrder leaves the child elements in no fixed order. JAXB fills the protected fields
 * directly, and the getters and setters pass values through unchanged.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "OrderRequest")
public class OrderRequest {

    // CollapsedStringAdapter trims the token and collapses inner whitespace when reading, so "
    // NEW   order " arrives as "NEW order".
    @XmlElement(name = "Oper", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String oper;
    // This list and OrderData share the RecordType shape but map to different element names, so
    // their field pairs stay apart.
    @XmlElement(name = "OrderIdentifiers", required = true)
    protected RecordType orderIdentifiers;
    @XmlElement(name = "OrderData", required = true)
    protected RecordType orderData;
    // Optional, so an incoming message without Context leaves this field null.
    @XmlElement(name = "Context")
    protected MessageContextType context;

    public String getOper() {
        return oper;
    }

    public void setOper(String value) {
        this.oper = value;
    }

    public RecordType getOrderIdentifiers() {
        return orderIdentifiers;
    }

    public void setOrderIdentifiers(RecordType value) {
        this.orderIdentifiers = value;
    }

    public RecordType getOrderData() {
        return orderData;
    }

    public void setOrderData(RecordType value) {
        this.orderData = value;
    }

    public MessageContextType getContext() {
        return context;
    }

    public void setContext(MessageContextType value) {
        this.context = value;
    }

}
