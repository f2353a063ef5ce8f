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
 * Edit request pairing required Identifiers with required Data; elements may appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EditRequest")
public class EditRequest {

    // Options is optional, so getOptions can return null and callers must handle the case where no
    // options were sent.
    @XmlElement(name = "Options")
    protected Options options;
    @XmlElement(name = "Identifiers", required = true)
    protected RecordType identifiers;
    @XmlElement(name = "Data", required = true)
    protected RecordType data;
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * Gets the value of the options property.
     * 
     * @return
     *     possible object is
     *     {@link Options }
     *     
     */
    public Options getOptions() {
        return options;
    }

    /**
     * Sets the value of the options property.
     * 
     * @param value
     *     allowed object is
     *     {@link Options }
     *     
     */
    public void setOptions(Options value) {
        this.options = value;
    }

    /**
     * Gets the value of the identifiers property.
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getIdentifiers() {
        return identifiers;
    }

    /**
     * Sets the value of the identifiers property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setIdentifiers(RecordType value) {
        this.identifiers = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setData(RecordType value) {
        this.data = value;
    }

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
        this.context = value;
    }


    // Edit options; each defaultValue applies only to an element that is present but empty, and an
    // omitted element leaves its field null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Options {

        // Token values have their whitespace collapsed on read; "any" applies only to an element
        // sent empty.
        @XmlElement(name = "StudyRecordType", defaultValue = "any")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String studyRecordType;
        // Defaults to "reject" only when the element is present but empty.
        @XmlElement(name = "StatusBackward", defaultValue = "reject")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String statusBackward;
        // Defaults to "default" only when the element is present but empty.
        @XmlElement(name = "EditMode", defaultValue = "default")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String editMode;
        // Boxed Boolean, so an omitted Lock reads as null, not as the schema default true.
        @XmlElement(name = "Lock", defaultValue = "true")
        protected Boolean lock;

        /**
         * Gets the value of the studyRecordType property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getStudyRecordType() {
            return studyRecordType;
        }

        /**
         * Sets the value of the studyRecordType property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setStudyRecordType(String value) {
            this.studyRecordType = value;
        }

        /**
         * Gets the value of the statusBackward property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getStatusBackward() {
            return statusBackward;
        }

        /**
         * Sets the value of the statusBackward property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setStatusBackward(String value) {
            this.statusBackward = value;
        }

        /**
         * Gets the value of the editMode property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getEditMode() {
            return editMode;
        }

        /**
         * Sets the value of the editMode property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setEditMode(String value) {
            this.editMode = value;
        }

        /**
         * Gets the value of the lock property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isLock() {
            return lock;
        }

        /**
         * Sets the value of the lock property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setLock(Boolean value) {
            this.lock = value;
        }

    }

}
