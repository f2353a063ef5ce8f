/*
 * Describes the common XML shape of a service reply for JAXB binding: a required Result token, an
 * optional ErrorType token, optional error and warning lists and an optional message context,
 * written in that order. JAXB reads and writes the fields directly, so the getters and setters
 * serve only Java callers. The XmlSeeAlso list means a JAXB context built from this class alone
 * can also bind each listed response class.
 */
package com.calretro.iface.types;

import com.calretro.iface.mctypes.CreateMediaResponse;
import com.calretro.iface.mctypes.DeleteMediaResponse;
import com.calretro.iface.mctypes.MediaInfoResponse;
import com.calretro.iface.mctypes.MediaQueryResponse;
import com.calretro.iface.mctypes.ProgressInfoResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder fixes the element sequence on output; a field added or renamed must be listed here as
 * well, because JAXB rejects a propOrder that leaves out a mapped field or names one that does not
 * exist.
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
    UpdateUserResponse.class,
    QueryResponse.class,
    GetNotesResponse.class,
    OrderResponse.class,
    LoginUserResponse.class,
    EditResponse.class,
    AddNoteResponse.class,
    DeleteUserResponse.class,
    DeleteDicomMediaResponse.class,
    ReportResponse.class,
    GetFrameInfoResponse.class,
    GetStudyInfoResponse.class,
    GetInfoResponse.class,
    ForwardStudyResponse.class,
    CheckDicomMediaResponse.class,
    CreateDicomMediaResponse.class,
    CreateUserResponse.class,
    DeleteReportResponse.class,
    DeleteStudyResponse.class,
    RetrieveDicomMediaResponse.class,
    CheckIntegrityResponse.class,
    StoreUserResponse.class,
    DeleteNoteResponse.class,
    GetStudyDataResponse.class,
    DeleteObjectResponse.class,
    OperLocationResponse.class,
    DeleteMediaResponse.class,
    MediaInfoResponse.class,
    MediaQueryResponse.class,
    CreateMediaResponse.class,
    ProgressInfoResponse.class
})
public class GenericResponse {

    // On reading, the adapter trims the text and folds inner whitespace runs to one space, so "  a
    // b " arrives as "a b". required only marks the element as mandatory in the schema and adds no
    // null check here.
    @XmlElement(name = "Result", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String result;
    // Collapsed like Result; stays null when the element is absent, and a null value is left out
    // when marshalling.
    @XmlElement(name = "ErrorType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)    
    @XmlSchemaType(name = "token")
    protected String errorType;
    // Null when the reply has no Errors element; the same holds for Warnings and Context below.
    @XmlElement(name = "Errors")
    protected ErrorList errors;
    @XmlElement(name = "Warnings")
    protected WarningList warnings;
    @XmlElement(name = "Context")
    protected MessageContextType context;

  
    // The accessors read and write the field with no checks or copying; a setter given null makes
    // that element drop out of the marshalled reply.
    public String getResult() {
        return result;
    }

    
    public void setResult(String value) {
        this.result = value;
    }

   
    public String getErrorType() {
        return errorType;
    }

    
    public void setErrorType(String value) {
        this.errorType = value;
    }

   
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

   
    public MessageContextType getContext() {
        return context;
    }

    
    public void setContext(MessageContextType value) {
        this.context = value;
    }

}
