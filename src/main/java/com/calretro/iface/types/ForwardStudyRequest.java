/*
 * Binds the ForwardStudyRequest root element, which carries study identifiers in a RecordType and
 * a DeviceID string, plus optional Options and message context. The empty propOrder lets the child
 * elements come in any order. JAXB fills the fields directly, so the accessors serve only Java
 * callers.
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
 * The empty name makes the type anonymous, so it is defined only by this root element.
 * XmlRootElement lets an instance be marshalled on its own without a JAXBElement wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

}) @XmlRootElement(name = "ForwardStudyRequest")
public class ForwardStudyRequest {

    // Null when the request has no Options element; then neither option is set.
    @XmlElement(name = "Options")
    protected Options options;
    // required only marks these elements as mandatory in the schema; a null value passes the
    // setters unchecked.
    @XmlElement(name = "StudyIdentifiers", required = true)
    protected RecordType studyIdentifiers;
    @XmlElement(name = "DeviceID", required = true)
    protected String deviceID;
    // The class declares its own Context instead of extending RequestBase, though it uses the same
    // MessageContextType.
    @XmlElement(name = "Context")
    protected MessageContextType context;

    
    public Options getOptions() {
        return options;
    }

   
    public void setOptions(Options value) {
        this.options = value;
    }

    
    public RecordType getStudyIdentifiers() {
        return studyIdentifiers;
    }

    
    public void setStudyIdentifiers(RecordType value) {
        this.studyIdentifiers = value;
    }

   
    public String getDeviceID() {
        return deviceID;
    }

    
    public void setDeviceID(String value) {
        this.deviceID = value;
    }

   
    public MessageContextType getContext() {
        return context;
    }

    
    public void setContext(MessageContextType value) {
        this.context = value;
    }

   
    // Also an anonymous type with an empty propOrder, so its two elements may appear in either
    // order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Options {

        // AUTO is filled in only when an empty KeepSendingUpdates element is read; if the element
        // is absent, the field stays null. Incoming text is whitespace-collapsed like a token.
        @XmlElement(name = "KeepSendingUpdates", defaultValue = "AUTO")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String keepSendingUpdates;

        // Boxed, so null means the element was absent; assigning the result of isReportOnly to a
        // boolean then throws NullPointerException.
        @XmlElement(name = "ReportOnly", defaultValue = "false")
        protected Boolean reportOnly;
        
        public String getKeepSendingUpdates() {
            return keepSendingUpdates;
        }

       
        public void setKeepSendingUpdates(String value) {
            this.keepSendingUpdates = value;
        }

        
        public Boolean isReportOnly() {
            return reportOnly;
        }

        
        public void setReportOnly(Boolean value) {
            this.reportOnly = value;
        }

    }

}
