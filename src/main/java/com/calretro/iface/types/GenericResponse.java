package com.calretro.iface.types;

import com.calretro.iface.edgesynctypes.CommitmentNotificationResponse;
import com.calretro.iface.edgesynctypes.DeviceRegistrationResponse;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsResponse;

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
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="GenericResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Result" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="ErrorType" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="Errors" type="{}ErrorList" minOccurs="0"/>
 *         &lt;element name="Warnings" type="{}WarningList" minOccurs="0"/>
 *         &lt;element name="Context" type="{}MessageContextType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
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
    // JAXB only binds subclasses it can reach, so each response type must be listed here to be
    // marshalled or unmarshalled through a GenericResponse reference; a subclass left out fails at
    // runtime instead of compile time.
    PrepareStudyResponse.class,
    StudyQueryResponse.class,
    MonitorResponse.class,
    QueryResponse.class,
    LoginUserResponse.class,
    GetFrameInfoResponse.class,
    ForwardStudyResponse.class,
    DeleteStudyResponse.class,
    DeleteNoteResponse.class,
    GetNotesResponse.class,
    AddNoteResponse.class,
    DeleteObjectResponse.class,
    CheckIntegrityResponse.class,
    DeleteUserResponse.class,
    StoreUserResponse.class,
    UpdateUserResponse.class,
    CreateUserResponse.class,
    OperLocationResponse.class,
    EditResponse.class,
    GetStudyInfoResponse.class,
    RetrieveDicomMediaResponse.class,
    DeleteDicomMediaResponse.class,
    CheckDicomMediaResponse.class,
    CreateDicomMediaResponse.class,
    GetInfoResponse.class,
    GetStudyDataResponse.class,
    DeleteReportResponse.class,
    ReportResponse.class,
    OrderResponse.class,
    CommitmentNotificationResponse.class,
    GetDeviceDetailsResponse.class,
    DeviceRegistrationResponse.class
})
public class GenericResponse {

    // Result is the one required element and comes first in propOrder, so the marshalled sequence
    // always opens with it. A null value here still marshals, but the output no longer matches the
    // schema.
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    // The collapsing adapter trims leading and trailing whitespace and folds inner runs to a
    // single space when unmarshalling, so "  FAILED \n X " reads back as "FAILED X". Compare error
    // types against the collapsed form.
    @XmlElement(name = "ErrorType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String errorType;
    // Optional element: null means no Errors element was sent or will be written, which is
    // distinct from an empty ErrorList.
    @XmlElement(name = "Errors")
    protected ErrorList errors;
    // Like Errors, null leaves the Warnings element out of the output entirely.
    @XmlElement(name = "Warnings")
    protected WarningList warnings;
    // Context sits last in this sequence, whereas in RequestBase it is the only element, so
    // subclasses append their own elements after it.
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResult() {
        // Returns the token as collapsed during unmarshalling, or as passed to setResult, which
        // does no collapsing of its own.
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
        // No normalising or null check happens here; the adapter collapses whitespace only when
        // unmarshalling.
        this.result = value;
    }

    /**
     * Gets the value of the errorType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * Sets the value of the errorType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setErrorType(String value) {
        this.errorType = value;
    }

    /**
     * Gets the value of the errors property.
     *
     * @return
     *     possible object is
     *     {@link ErrorList }
     *
     */
    public ErrorList getErrors() {
        // Returns the stored list itself, so changes made through it show up in this response.
        return errors;
    }

    /**
     * Sets the value of the errors property.
     *
     * @param value
     *     allowed object is
     *     {@link ErrorList }
     *
     */
    public void setErrors(ErrorList value) {
        this.errors = value;
    }

    /**
     * Gets the value of the warnings property.
     *
     * @return
     *     possible object is
     *     {@link WarningList }
     *
     */
    public WarningList getWarnings() {
        return warnings;
    }

    /**
     * Sets the value of the warnings property.
     *
     * @param value
     *     allowed object is
     *     {@link WarningList }
     *
     */
    public void setWarnings(WarningList value) {
        this.warnings = value;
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

}
