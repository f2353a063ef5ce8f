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
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="Options" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;all>
 *                   &lt;element name="StudyRecordType" type="{http://www.w3.org/2001/XMLSchema}token" default="any" minOccurs="0"/>
 *                   &lt;element name="StatusBackward" type="{http://www.w3.org/2001/XMLSchema}token" default="reject" minOccurs="0"/>
 *                 &lt;/all>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Identifiers" type="RecordType"/>
 *         &lt;element name="Data" type="RecordType"/>
 *         &lt;element name="Context" type="MessageContextType" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EditRequest")
public class EditRequest {

    // The schema uses xs:all, so the four elements may come in any order; hence the empty
    // propOrder. Options is optional, and when it is absent this stays null and neither option
    // default is applied.
    @XmlElement(name = "Options")
    protected EditRequest.Options options;
    // Identifiers and Data share RecordType but are separate objects. Both are required by the
    // schema, yet null values are simply omitted on output.
    @XmlElement(name = "Identifiers", required = true)
    protected RecordType identifiers;
    @XmlElement(name = "Data", required = true)
    protected RecordType data;
    // Optional; a null value omits Context.
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * Gets the value of the options property.
     *
     * @return
     *     possible object is
     *     {@link EditRequest.Options }
     *
     */
    public EditRequest.Options getOptions() {
        // May return null, so check it before reading option values.
        return options;
    }

    /**
     * Sets the value of the options property.
     *
     * @param value
     *     allowed object is
     *     {@link EditRequest.Options }
     *
     */
    public void setOptions(EditRequest.Options value) {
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


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;all>
     *         &lt;element name="StudyRecordType" type="{http://www.w3.org/2001/XMLSchema}token" default="any" minOccurs="0"/>
     *         &lt;element name="StatusBackward" type="{http://www.w3.org/2001/XMLSchema}token" default="reject" minOccurs="0"/>
     *       &lt;/all>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Options {

        // The options also use xs:all. In XML Schema the default "any" fills in only an element
        // that is present but empty. An absent element leaves this field null.
        @XmlElement(name = "StudyRecordType", defaultValue = "any")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String studyRecordType;
        // The same rule applies with the default "reject". Both fields are tokens, so input
        // whitespace is collapsed, e.g. " reject " reads as "reject".
        @XmlElement(name = "StatusBackward", defaultValue = "reject")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String statusBackward;

        /**
         * Gets the value of the studyRecordType property.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getStudyRecordType() {
            // Returns null, not "any", when the element was absent. Callers who want the default
            // must apply it themselves.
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
            // Returns null, not "reject", when the element was absent.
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

    }

}
