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
 * <p>
 * Java class anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result", "errorMessage", "warningsList", "locationData" })
@XmlRootElement(name = "LocationListResponse")
public class LocationListResponse {

	// Result is a token, so surrounding spaces are stripped and inner runs collapsed; compare it
	// against unpadded values. The required flag shapes the schema, but nothing here enforces it,
	// so an unmarshalled response can still hold null.
	@XmlElement(name = "Result", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String result;
	// Not a token, so the message keeps its whitespace exactly as sent, unlike Result.
	@XmlElement(name = "ErrorMessage")
	protected String errorMessage;
	// Optional; null when no WarningsList element was present.
	@XmlElement(name = "WarningsList")
	protected WarningList warningsList;
	// Repeated element. Each RecordTest becomes its own LocationData element, unwrapped, written
	// in list order after WarningsList.
	@XmlElement(name = "LocationData")
	protected List<RecordTest> locationData;

	/**
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResult(String value) {
		this.result = value;
	}

	/**
	 * Gets the value of the errorMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the value of the errorMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}

	/**
	 * Gets the value of the warningsList property.
	 * 
	 * @return possible object is {@link WarningList }
	 * 
	 */
	public WarningList getWarningsList() {
		return warningsList;
	}

	/**
	 * Sets the value of the warningsList property.
	 * 
	 * @param value
	 *            allowed object is {@link WarningList }
	 * 
	 */
	public void setWarningsList(WarningList value) {
		this.warningsList = value;
	}

	/**
	 * Gets the value of the locationData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the locationData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getLocationData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link RecordTest }
	 * 
	 * 
	 */
	public List<RecordTest> getLocationData() {
		// Created on first access so callers can add to it directly. It is never null after this
		// line.
		if (locationData == null) {
			locationData = new ArrayList<RecordTest>();
		}
		return this.locationData;
	}

}
