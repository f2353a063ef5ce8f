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
@XmlType(name = "", propOrder = { "fieldsData", "filtersData", "sortData" })
@XmlRootElement(name = "LogsRequest")
public class LogsRequest {

	// Only FieldsData is required. The elements must follow the order FieldsData, FiltersData,
	// SortData as given in propOrder.
	@XmlElement(name = "FieldsData", required = true)
	protected FieldListType fieldsData;
	// Optional; null when no FiltersData element was sent.
	@XmlElement(name = "FiltersData")
	protected FilterListType filtersData;
	// Optional; null when no SortData element was sent. Marshalled after FiltersData.
	@XmlElement(name = "SortData")
	protected FieldSortModeListType sortData;

	/**
	 * Gets the value of the fieldsData property.
	 * 
	 * @return possible object is {@link FieldListType }
	 * 
	 */
	public FieldListType getFieldsData() {
		return fieldsData;
	}

	/**
	 * Sets the value of the fieldsData property.
	 * 
	 * @param value
	 *            allowed object is {@link FieldListType }
	 * 
	 */
	public void setFieldsData(FieldListType value) {
		this.fieldsData = value;
	}

	/**
	 * Gets the value of the filtersData property.
	 * 
	 * @return possible object is {@link FilterListType }
	 * 
	 */
	public FilterListType getFiltersData() {
		return filtersData;
	}

	/**
	 * Sets the value of the filtersData property.
	 * 
	 * @param value
	 *            allowed object is {@link FilterListType }
	 * 
	 */
	public void setFiltersData(FilterListType value) {
		this.filtersData = value;
	}

	/**
	 * Gets the value of the sortData property.
	 * 
	 * @return possible object is {@link FieldSortModeListType }
	 * 
	 */
	public FieldSortModeListType getSortData() {
		return sortData;
	}

	/**
	 * Sets the value of the sortData property.
	 * 
	 * @param value
	 *            allowed object is {@link FieldSortModeListType }
	 * 
	 */
	public void setSortData(FieldSortModeListType value) {
		this.sortData = value;
	}

}
