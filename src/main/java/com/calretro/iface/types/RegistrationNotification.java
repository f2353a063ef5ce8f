/*
 * Binds a notification message with a root element named RegistrationNotification. It carries
 * study, file and instance identifiers, an optional duplicate marker, sender details, a context
 * object and a list of location strings. JAXB reads and writes the fields directly. The Locations
 * holder creates its list lazily, on the first getLocation call.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access binds the fields below, not the getters. The empty propOrder declares the child
 * elements as unordered, so they may appear in any sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RegistrationNotification")
public class RegistrationNotification {

    // On unmarshal, CollapsedStringAdapter trims the value and collapses each internal whitespace
    // run to one space. For example, "  a   b " becomes "a b". Study, SOPInstanceUID and
    // SeriesInstanceUID share this treatment.
    @XmlElement(name = "Study", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String study;
    // Duplicate has no adapter, so its text keeps any surrounding whitespace. It is not marked
    // required and stays null when absent.
    @XmlElement(name = "Duplicate")
    protected String duplicate;
    @XmlElement(name = "File", required = true)
    protected String file;
    @XmlElement(name = "SOPInstanceUID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String sopInstanceUID;
    @XmlElement(name = "SeriesInstanceUID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String seriesInstanceUID;
    // Locations is a required element, but the field starts null. It is filled only by
    // setLocations or by unmarshalling.
    @XmlElement(name = "Locations", required = true)
    protected RegistrationNotification.Locations locations;
    @XmlElement(name = "SenderAddress")
    protected String senderAddress;
    @XmlElement(name = "SenderDevice")
    protected String senderDevice;
    @XmlElement(name = "Context")
    protected NotificationContextType context;

    public String getStudy() {
        return study;
    }

    public void setStudy(String value) {
        this.study = value;
    }

    public String getDuplicate() {
        return duplicate;
    }

    public void setDuplicate(String value) {
        this.duplicate = value;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String value) {
        this.file = value;
    }

    public String getSOPInstanceUID() {
        return sopInstanceUID;
    }

    public void setSOPInstanceUID(String value) {
        this.sopInstanceUID = value;
    }

    public String getSeriesInstanceUID() {
        return seriesInstanceUID;
    }

    public void setSeriesInstanceUID(String value) {
        this.seriesInstanceUID = value;
    }

    public RegistrationNotification.Locations getLocations() {
        return locations;
    }

    public void setLocations(RegistrationNotification.Locations value) {
        this.locations = value;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String value) {
        this.senderAddress = value;
    }

    public String getSenderDevice() {
        return senderDevice;
    }

    public void setSenderDevice(String value) {
        this.senderDevice = value;
    }

    public NotificationContextType getContext() {
        return context;
    }

    public void setContext(NotificationContextType value) {
        this.context = value;
    }

    // Locations wraps a repeated Location element. Because the class is static, it can be created
    // without a RegistrationNotification.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "location"
    })
    public static class Locations {

        @XmlElement(name = "Location", required = true)
        protected List<String> location;

        // The list is built on first access and the same live list is returned afterwards. Callers
        // change it in place, and an empty list stays empty rather than null once this has run.
        public List<String> getLocation() {
            if (location == null) {
                location = new ArrayList<>();
            }
            return this.location;
        }

    }

}
