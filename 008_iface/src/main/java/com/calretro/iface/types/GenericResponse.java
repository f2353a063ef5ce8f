package com.calretro.iface.types;

import com.calretro.iface.coresynctypes.CookingStatusEditResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder fixes the element sequence on the wire as Result, ErrorType, Errors, Warnings,
 * Context. Reordering the fields changes nothing, but editing this list changes the XML and must
 * follow the schema.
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
		// Every subclass must be listed so JAXB can marshal it where GenericResponse is the
		// declared type. A new response type, like CookingStatusEditResponse at the end, has to be
		// added here. This makes the types package depend on the coresynctypes package.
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
		CookingStatusEditResponse.class
})
@SuppressWarnings({ "SpellCheckingInspection" })
public class GenericResponse {

	// CollapsedStringAdapter trims leading and trailing whitespace and collapses inner runs of
	// whitespace to one space, matching the token schema type. For example, "  OK \n" becomes
	// "OK".
	@XmlElement(name = "Result", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String result;
	// Optional, with the same whitespace collapsing as Result.
	@XmlElement(name = "ErrorType")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String errorType;
	// Optional. A null list is left out of the XML rather than sent empty.
	@XmlElement(name = "Errors")
	protected ErrorList errors;
	@XmlElement(name = "Warnings")
	protected WarningList warnings;
	// Optional, and carried the same way as the Context element on requests.
	@XmlElement(name = "Context")
	protected MessageContextType context;

	/**
	 * Ruft den Wert der result-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Legt den Wert der result-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResult(String value) {
		this.result = value;
	}

	/**
	 * Ruft den Wert der errorType-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorType() {
		return errorType;
	}

	/**
	 * Legt den Wert der errorType-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorType(String value) {
		this.errorType = value;
	}

	/**
	 * Ruft den Wert der errors-Eigenschaft ab.
	 * 
	 * @return possible object is {@link ErrorList }
	 * 
	 */
	public ErrorList getErrors() {
		return errors;
	}

	/**
	 * Legt den Wert der errors-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link ErrorList }
	 * 
	 */
	public void setErrors(ErrorList value) {
		this.errors = value;
	}

	/**
	 * Ruft den Wert der warnings-Eigenschaft ab.
	 * 
	 * @return possible object is {@link WarningList }
	 * 
	 */
	public WarningList getWarnings() {
		return warnings;
	}

	/**
	 * Legt den Wert der warnings-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link WarningList }
	 * 
	 */
	public void setWarnings(WarningList value) {
		this.warnings = value;
	}

	/**
	 * Ruft den Wert der context-Eigenschaft ab.
	 * 
	 * @return possible object is {@link MessageContextType }
	 * 
	 */
	public MessageContextType getContext() {
		return context;
	}

	/**
	 * Legt den Wert der context-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link MessageContextType }
	 * 
	 */
	public void setContext(MessageContextType value) {
		this.context = value;
	}
}
