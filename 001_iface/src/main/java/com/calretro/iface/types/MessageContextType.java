package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MessageContextType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageContextType", propOrder = { "messageID", "property" })
public class MessageContextType {

	// Optional; null when no MessageID element was present. It always precedes the Property
	// elements.
	@XmlElement(name = "MessageID")
	protected String messageID;
	// Repeated element. Each PropertyType is written as its own Property element in list order.
	@XmlElement(name = "Property")
	protected List<PropertyType> property;

	/**
	 * Gets the value of the messageID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * Sets the value of the messageID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMessageID(String value) {
		this.messageID = value;
	}

	/**
	 * Gets the value of the property property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the property property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getProperty().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PropertyType }
	 * 
	 * 
	 */
	public List<PropertyType> getProperty() {
		// Lazy creation means callers never get null. An absent Property element reads as an empty
		// list.
		if (property == null) {
			property = new ArrayList<PropertyType>();
		}
		return this.property;
	}

}
