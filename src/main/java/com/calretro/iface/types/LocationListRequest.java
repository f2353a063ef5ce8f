package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "LocationListRequest")
public class LocationListRequest {

	// The empty propOrder makes this an unordered group, so Fields and Test may arrive in either
	// order. Both are optional, and an absent element leaves its field null.
	@XmlElement(name = "Fields")
	protected FieldListType fields;
	// Bound as plain text, without the whitespace collapsing used on token fields.
	@XmlElement(name = "Test")
	protected String test;

	/**
	 * Gets the value of the fields property.
	 * 
	 * @return possible object is {@link FieldListType }
	 * 
	 */
	public FieldListType getFields() {
		return fields;
	}

	/**
	 * Sets the value of the fields property.
	 * 
	 * @param value
	 *            allowed object is {@link FieldListType }
	 * 
	 */
	public void setFields(FieldListType value) {
		this.fields = value;
	}

	/**
	 * Gets the value of the test property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTest() {
		return test;
	}

	/**
	 * Sets the value of the test property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTest(String value) {
		this.test = value;
	}

}
