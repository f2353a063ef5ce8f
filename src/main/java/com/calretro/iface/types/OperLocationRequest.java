/*
 * Binds the OperLocationRequest root element, which carries an operation string, an optional ID
 * and a required RecordType of requested fields. Other request fields come from RequestBase.
 * Unlike OrderRequest's Oper, this Oper has no whitespace adapter, so it is taken exactly as sent.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "OperLocationRequest")
public class OperLocationRequest extends RequestBase {

    @XmlElement(name = "Oper", required = true)
    protected String oper;
    @XmlElement(name = "ID")
    protected String id;
    @XmlElement(name = "RequestedFields", required = true)
    protected RecordType requestedFields;

    public String getOper() {
        return oper;
    }

    public void setOper(String value) {
        this.oper = value;
    }

    // Reads the same field as getLocation(), the value of the ID element.
    public String getID() {
        return id;
    }

    // Another name for getID(). It returns the ID element and is null when the request has no ID.
    public String getLocation() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public RecordType getRequestedFields() {
        return requestedFields;
    }

    public void setRequestedFields(RecordType value) {
        this.requestedFields = value;
    }

}
