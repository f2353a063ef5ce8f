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
 * The input to an Order operation
 * 
 * <p>Java class for anonymous complex type</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "OrderRequest")
public class OrderRequest {

    /**
     * The operation the service should perform on the order.
     */
    @XmlElement(name = "Oper", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String oper;

    /**
     * The KV pairs that identify the target order.
     */
    @XmlElement(name = "OrderIdentifiers", required = true)
    protected RecordType orderIdentifiers;

    /**
     * The remaining KV that fully describe an order
     */
    @XmlElement(name = "OrderData", required = true)
    protected RecordType orderData;

    /**
     * A container for use by clients to pass some business process
     * context such as business transaction data
     */
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * The operation the service should perform on the order.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOper() {
        // Returns the token after unmarshalling has collapsed whitespace: leading and trailing
        // blanks are dropped and inner runs become one space, so "  Add   New " reads back as "Add
        // New". No trimming is done on set.
        return oper;
    }

    /**
     * Sets the value of the oper property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOper(String value) {
        // Stored as given; the collapse adapter applies only when reading XML, so a value set here
        // keeps any extra spaces. Null is accepted even though the element is required.
        this.oper = value;
    }

    /**
     * The KV pairs that identify the target order.
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getOrderIdentifiers() {
        // May be null if the element was absent; the required flag does not stop unmarshalling or
        // force a default.
        return orderIdentifiers;
    }

    /**
     * Sets the value of the orderIdentifiers property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setOrderIdentifiers(RecordType value) {
        // Stores the reference, so later changes to the passed record's field list show up in this
        // request.
        this.orderIdentifiers = value;
    }

    /**
     * The remaining KV that fully describe an order
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getOrderData() {
        // Null when no OrderData element was read; callers must check before calling getField.
        return orderData;
    }

    /**
     * Sets the value of the orderData property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setOrderData(RecordType value) {
        // Stores the reference. Assigning the same RecordType as the identifiers writes those
        // pairs twice when marshalled.
        this.orderData = value;
    }

    /**
     * A container for use by clients to pass some business process
     * context such as business transaction data
     * 
     * @return
     *     possible object is
     *     {@link MessageContextType }
     *     
     */
    public MessageContextType getContext() {
        // Optional element, so null is the normal case when a client sends no context.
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
        // Passing null leaves the Context element out on output.
        this.context = value;
    }

}
