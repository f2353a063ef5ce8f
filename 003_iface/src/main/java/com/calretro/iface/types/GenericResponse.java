package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for GenericResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="GenericResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Result" type="{http://www.w3.org/2001/XMLSchema}token"/&gt;
 *         &lt;element name="ErrorType" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/&gt;
 *         &lt;element name="Errors" type="ErrorList" minOccurs="0"/&gt;
 *         &lt;element name="Warnings" type="WarningList" minOccurs="0"/&gt;
 *         &lt;element name="Context" type="MessageContextType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericResponse", propOrder = {
        "result",
        "errorType",
        "errors",
        "warnings",
        "context"
})
@XmlSeeAlso({
        // Listing the subclasses here registers them with a JAXB context that is built from this
        // base class. Without that, an instance of a subclass could not be marshalled as its own
        // type.
        QueryResponse.class,
        EditUserResponse.class,
        OrderResponse.class,
        LoginUserResponse.class,
        EditResponse.class,
        CheckDicomMediaResponse.class,
        DeleteUserResponse.class,
        CreateDicomMediaResponse.class,
        CreateUserResponse.class,
        DeleteDicomMediaResponse.class,
        ReportResponse.class,
        RetrieveDicomMediaResponse.class,
        CheckIntegrityResponse.class,
        GetStudyDataResponse.class,
        GetFrameInfoResponse.class,
        DeleteObjectResponse.class,
        GetStudyInfoResponse.class,
        OperLocationResponse.class,
        GetInfoResponse.class
})
public class GenericResponse {

    // Result is required by the schema, but nothing here stops it from being null. The token
    // adapter trims the text and collapses inner whitespace when reading, so " OK " reads back as
    // "OK".
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    // This field is optional and stays null when the element is absent. It gets the same
    // whitespace collapsing as Result.
    @XmlElement(name = "ErrorType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String errorType;
    // The errors, warnings and context elements are all optional, so each getter may return null.
    // Callers must check before they dereference.
    @XmlElement(name = "Errors")
    protected ErrorList errors;
    @XmlElement(name = "Warnings")
    protected WarningList warnings;
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * Gets the value of the result property.
     *
     * @return possible object is {@link String }
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value allowed object is {@link String }
     */
    public void setResult(String value) {
        this.result = value;
    }

    /**
     * Gets the value of the errorType property.
     *
     * @return possible object is {@link String }
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * Sets the value of the errorType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setErrorType(String value) {
        this.errorType = value;
    }

    /**
     * Gets the value of the errors property.
     *
     * @return possible object is {@link ErrorList }
     */
    public ErrorList getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     *
     * @param value allowed object is {@link ErrorList }
     */
    public void setErrors(ErrorList value) {
        this.errors = value;
    }

    /**
     * Gets the value of the warnings property.
     *
     * @return possible object is {@link WarningList }
     */
    public WarningList getWarnings() {
        return warnings;
    }

    /**
     * Sets the value of the warnings property.
     *
     * @param value allowed object is {@link WarningList }
     */
    public void setWarnings(WarningList value) {
        this.warnings = value;
    }

    /**
     * Gets the value of the context property.
     *
     * @return possible object is {@link MessageContextType }
     */
    public MessageContextType getContext() {
        return context;
    }

    /**
     * Sets the value of the context property.
     *
     * @param value allowed object is {@link MessageContextType }
     */
    public void setContext(MessageContextType value) {
        this.context = value;
    }

}
