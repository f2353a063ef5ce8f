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
 * Java class for InstanceIdentifierType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InstanceIdentifierType", propOrder = { "study", "partOfStudy" })
public class InstanceIdentifierType {

	// With no name given, the XML element is called "study", after the field, so renaming the
	// field changes the wire format. The token adapter trims the value and collapses inner
	// whitespace runs to single spaces on unmarshal.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String study;
	// Stays null until read or filled by unmarshalling. Each entry is written as its own
	// partOfStudy element, with no wrapper, in list order.
	protected List<InstanceIdentifierType.PartOfStudy> partOfStudy;

	/**
	 * Gets the value of the study property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStudy() {
		return study;
	}

	/**
	 * Sets the value of the study property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStudy(String value) {
		this.study = value;
	}

	/**
	 * Gets the value of the partOfStudy property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the partOfStudy property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getPartOfStudy().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link InstanceIdentifierType.PartOfStudy }
	 * 
	 * 
	 */
	public List<InstanceIdentifierType.PartOfStudy> getPartOfStudy() {
		// Creating the list on first access means callers never get null. An absent element reads
		// the same as an empty list.
		if (partOfStudy == null) {
			partOfStudy = new ArrayList<InstanceIdentifierType.PartOfStudy>();
		}
		return this.partOfStudy;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "series", "object" })
	public static class PartOfStudy {

		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "token")
		protected String series;
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "token")
		protected String object;

		/**
		 * Gets the value of the series property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getSeries() {
			return series;
		}

		/**
		 * Sets the value of the series property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setSeries(String value) {
			this.series = value;
		}

		/**
		 * Gets the value of the object property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getObject() {
			return object;
		}

		/**
		 * Sets the value of the object property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setObject(String value) {
			this.object = value;
		}

	}

}
