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
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Result" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="Warnings" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="InvalidFields" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ErrorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="WorklistRecord" type="RecordType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "result",
        "warnings",
        "invalidFields",
        "errorMessage",
        "worklistRecord"
})
@XmlRootElement(name = "WorklistResponse")
public class WorklistResponse {

    // Result is collapsed as a token on read. Output order is Result, Warnings, InvalidFields,
    // ErrorMessage, WorklistRecord. It is marked required but is never checked for null here.
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    // Warnings is a single optional string, not a list. It is null when absent.
    @XmlElement(name = "Warnings")
    protected String warnings;
    // InvalidFields may repeat, with one element per entry in list order. The field stays null
    // until unmarshalling or the getter fills it.
    @XmlElement(name = "InvalidFields")
    protected List<String> invalidFields;
    @XmlElement(name = "ErrorMessage")
    protected String errorMessage;
    // WorklistRecord may repeat, and each RecordType is written as its own element. An empty
    // result set simply yields no records.
    @XmlElement(name = "WorklistRecord")
    protected List<RecordType> worklistRecord;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setResult(String value) {
        this.result = value;
    }

    /**
     * Gets the value of the warnings property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getWarnings() {
        return warnings;
    }

    /**
     * Sets the value of the warnings property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setWarnings(String value) {
        this.warnings = value;
    }

    /**
     * Gets the value of the invalidFields property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the invalidFields property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     * getInvalidFields().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getInvalidFields() {
        // Lazy creation means the getter never returns null. An empty list and a missing element
        // both read as an empty list.
        if (invalidFields == null) {
            invalidFields = new ArrayList<String>();
        }
        return this.invalidFields;
    }

    /**
     * Gets the value of the errorMessage property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the worklistRecord property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the worklistRecord property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     * getWorklistRecord().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link RecordType }
     *
     *
     */
    public List<RecordType> getWorklistRecord() {
        // The getter always hands back the live list, so adding to it changes the response. An
        // untouched list stays null and writes no WorklistRecord elements.
        if (worklistRecord == null) {
            worklistRecord = new ArrayList<RecordType>();
        }
        return this.worklistRecord;
    }

}
