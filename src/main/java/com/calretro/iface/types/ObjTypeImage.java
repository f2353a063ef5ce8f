package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for ObjType_Image complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjType_Image", propOrder = { "uid", "number", "sopclass", "frames", "cols", "rows", "doctype" })
public class ObjTypeImage {

	// The element is named "uid" after the field. It is a token, so whitespace is trimmed and
	// collapsed on unmarshal.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String uid;
	// Primitive int: an absent element leaves 0, which cannot be told apart from an explicit 0.
	// The element is always marshalled, because an int is never null.
	protected int number;
	// Required, but not a token, so whitespace is kept as sent.
	@XmlElement(required = true)
	protected String sopclass;
	// frames, cols and rows follow the same rule: 0 when absent, and always written on marshal.
	protected int frames;
	protected int cols;
	protected int rows;
	// Optional; null when no doctype element was present.
	protected String doctype;

	/**
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUid(String value) {
		this.uid = value;
	}

	/**
	 * Gets the value of the number property.
	 * 
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Sets the value of the number property.
	 * 
	 */
	public void setNumber(int value) {
		this.number = value;
	}

	/**
	 * Gets the value of the sopclass property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSopclass() {
		return sopclass;
	}

	/**
	 * Sets the value of the sopclass property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSopclass(String value) {
		this.sopclass = value;
	}

	/**
	 * Gets the value of the frames property.
	 * 
	 */
	public int getFrames() {
		return frames;
	}

	/**
	 * Sets the value of the frames property.
	 * 
	 */
	public void setFrames(int value) {
		this.frames = value;
	}

	/**
	 * Gets the value of the cols property.
	 * 
	 */
	public int getCols() {
		return cols;
	}

	/**
	 * Sets the value of the cols property.
	 * 
	 */
	public void setCols(int value) {
		this.cols = value;
	}

	/**
	 * Gets the value of the rows property.
	 * 
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Sets the value of the rows property.
	 * 
	 */
	public void setRows(int value) {
		this.rows = value;
	}

	/**
	 * Gets the value of the doctype property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDoctype() {
		return doctype;
	}

	/**
	 * Sets the value of the doctype property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDoctype(String value) {
		this.doctype = value;
	}

}
