package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for MediaParametersType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MediaParametersType", propOrder = { "studyInstance", "mediaType", "compression", "includeReport", "addViewer", "user", "overwriteTag" })
public class MediaParametersType {

	// Required and repeated. Each InstanceIdentifierType is written as its own StudyInstance
	// element. If the list is empty, no StudyInstance is written even though the schema requires
	// one.
	@XmlElement(name = "StudyInstance", required = true)
	protected List<InstanceIdentifierType> studyInstance;
	// Token value: trimmed and whitespace-collapsed on unmarshal. Required, but the setter accepts
	// null.
	@XmlElement(name = "MediaType", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String mediaType;
	// Same token handling as MediaType. It follows MediaType in the element order.
	@XmlElement(name = "Compression", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String compression;
	// defaultValue is declared for the schema only. The getter does not substitute it, so an
	// absent IncludeReport reads as null, not AUTO.
	@XmlElement(name = "IncludeReport", defaultValue = "AUTO")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String includeReport;
	// Boxed so that absence stays visible. isAddViewer may return null, and unboxing that into a
	// boolean throws NullPointerException.
	@XmlElement(name = "AddViewer", defaultValue = "false")
	protected Boolean addViewer;
	// Optional plain string; null when absent.
	@XmlElement(name = "User")
	protected String user;
	// Optional and repeated. Each TagValuePairType becomes its own OverwriteTag element, written
	// last.
	@XmlElement(name = "OverwriteTag")
	protected List<TagValuePairType> overwriteTag;

	/**
	 * Gets the value of the studyInstance property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the studyInstance property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getStudyInstance().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link InstanceIdentifierType }
	 * 
	 * 
	 */
	public List<InstanceIdentifierType> getStudyInstance() {
		// Created on first access; callers add entries directly, since there is no setter.
		if (studyInstance == null) {
			studyInstance = new ArrayList<InstanceIdentifierType>();
		}
		return this.studyInstance;
	}

	/**
	 * Gets the value of the mediaType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * Sets the value of the mediaType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMediaType(String value) {
		this.mediaType = value;
	}

	/**
	 * Gets the value of the compression property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCompression() {
		return compression;
	}

	/**
	 * Sets the value of the compression property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCompression(String value) {
		this.compression = value;
	}

	/**
	 * Gets the value of the includeReport property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIncludeReport() {
		return includeReport;
	}

	/**
	 * Sets the value of the includeReport property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIncludeReport(String value) {
		this.includeReport = value;
	}

	/**
	 * Gets the value of the addViewer property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAddViewer() {
		return addViewer;
	}

	/**
	 * Sets the value of the addViewer property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAddViewer(Boolean value) {
		this.addViewer = value;
	}

	/**
	 * Gets the value of the user property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Sets the value of the user property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUser(String value) {
		this.user = value;
	}

	/**
	 * Gets the value of the overwriteTag property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the overwriteTag property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getOverwriteTag().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TagValuePairType }
	 * 
	 * 
	 */
	public List<TagValuePairType> getOverwriteTag() {
		if (overwriteTag == null) {
			overwriteTag = new ArrayList<TagValuePairType>();
		}
		return this.overwriteTag;
	}

}
