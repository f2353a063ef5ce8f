/*
 * Binds the OrderResponse root element for JAXB and adds only OrigContext to what GenericResponse
 * supplies. The result, errors and warnings accessors work on fields inherited from that
 * superclass. Marshalling reads the fields directly, so these accessors serve application code
 * alone.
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

/**
 * Unlike the requests, this is a fixed sequence: Result, Errors, Warnings, OrigContext. Reordering
 * propOrder changes the written XML and breaks readers expecting the schema order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"origContext"})
@XmlRootElement(name = "OrderResponse")
public class OrderResponse extends GenericResponse {

    // Only properties declared in this class may appear in propOrder. JAXB emits the superclass's
    // properties first, which is why OrigContext comes out after them.
    @XmlElement(name = "OrigContext")
    protected MessageContextType origContext;

    public String getResult() {
        return result;
    }

    public void setResult(String value) {
        this.result = value;
    }

    // Null when no Errors element was read, so callers must check before using it.
    public ErrorList getErrors() {
        return errors;
    }

    public void setErrors(ErrorList value) {
        this.errors = value;
    }

    public WarningList getWarnings() {
        return warnings;
    }

    public void setWarnings(WarningList value) {
        this.warnings = value;
    }

    public MessageContextType getOrigContext() {
        return origContext;
    }

    public void setOrigContext(MessageContextType value) {
        this.origContext = value;
    }

}
