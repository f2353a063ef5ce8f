package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttImageType complex type
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttImageType", propOrder = {
		"name",
		"doctype"
})
public class AttImageType {

	// Schema requires both elements, written in the order name then doctype as given by propOrder.
	@XmlElement(required = true)
	protected String name;
	// Bound through field access like name; the getter and setter add no checks.
	@XmlElement(required = true)
	protected String doctype;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the doctype property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDoctype() {
		return doctype;
	}

	/**
	 * Sets the value of the doctype property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDoctype(String value) {
		this.doctype = value;
	}

}
