package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttFrameType complex type
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttFrameType", propOrder = {
		"number"
})
public class AttFrameType {

	// A primitive int, so a missing number element reads as 0 and the element is always written.
	protected int number;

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

}
