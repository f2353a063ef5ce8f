package com.calretro.iface.coresynctypes;

import com.calretro.iface.types.MessageContextType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the fields directly, so the XmlElement names, not the Java names, define the
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "CookingStatusEditRequest")
@SuppressWarnings({ "SpellCheckingInspection" })
public class CookingStatusEditRequest {

	// JAXB does not enforce required on unmarshal without schema validation, so both studyUid and
	// status can still be null here.
	@XmlElement(name = "StudyUid", required = true)
	protected String studyUid;
	@XmlElement(name = "Status", required = true)
	protected String status;
	// This is passed to WSOperation as the request context.
	@XmlElement(name = "Context")
	protected MessageContextType context;

	/**
	 * Gets the value of the studyUid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStudyUid() {
		return studyUid;
	}

	/**
	 * Sets the value of the studyUid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStudyUid(String value) {
		this.studyUid = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatus(String value) {
		this.status = value;
	}

	/**
	 * Gets the value of the context property.
	 * 
	 * @return possible object is {@link MessageContextType }
	 * 
	 */
	public MessageContextType getContext() {
		return context;
	}

	/**
	 * Sets the value of the context property.
	 * 
	 * @param value
	 *            allowed object is {@link MessageContextType }
	 * 
	 */
	public void setContext(MessageContextType value) {
		this.context = value;
	}

}
