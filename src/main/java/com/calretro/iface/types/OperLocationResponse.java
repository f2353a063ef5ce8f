/*
 * Binds the OperLocationResponse root element for JAXB. It adds a location ID, error text and a
 * warnings list to the result inherited from GenericResponse. Because access is by field, JAXB
 * reads and writes these fields directly, and the accessors exist only for application code.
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
 * Elements may appear in any order. Only Result is required by the schema, and LocationID,
 * ErrorMessage and WarningsList stay null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "OperLocationResponse")
public class OperLocationResponse extends GenericResponse {

    // Plain string with no collapsing adapter, so any whitespace around the element text is kept
    // as read.
    @XmlElement(name = "LocationID")
    protected String locationID;
    @XmlElement(name = "ErrorMessage")
    protected String errorMessage;
    // The setter stores the given reference, so later changes to that list are what gets
    // marshalled.
    @XmlElement(name = "WarningsList")
    protected WarningList warningsList;

    // Reads the result field inherited from GenericResponse, since this class declares no result
    // field of its own.
    public String getResult() {
        return result;
    }

    public void setResult(String value) {
        this.result = value;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String value) {
        this.locationID = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public WarningList getWarningsList() {
        return warningsList;
    }

    public void setWarningsList(WarningList value) {
        this.warningsList = value;
    }

}
