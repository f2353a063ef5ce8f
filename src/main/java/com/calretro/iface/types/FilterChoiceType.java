package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds raw, search and range filters; each is optional and stays null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterChoiceType", propOrder = {
    "rawFilter",
    "searchFilter",
    "rangeFilter"
})
public class FilterChoiceType {

    // Nothing here enforces choosing one filter, so callers should check every field for null.
    @XmlElement(name = "RawFilter")
    protected RawFilterType rawFilter;
    @XmlElement(name = "SearchFilter")
    protected SearchFilterType searchFilter;
    @XmlElement(name = "RangeFilter")
    protected RangeFilterType rangeFilter;

    /**
     * Gets the value of the rawFilter property.
     * 
     * @return
     *     possible object is
     *     {@link RawFilterType }
     *     
     */
    public RawFilterType getRawFilter() {
        return rawFilter;
    }

    /**
     * Sets the value of the rawFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link RawFilterType }
     *     
     */
    public void setRawFilter(RawFilterType value) {
        this.rawFilter = value;
    }

    /**
     * Gets the value of the searchFilter property.
     * 
     * @return
     *     possible object is
     *     {@link SearchFilterType }
     *     
     */
    public SearchFilterType getSearchFilter() {
        return searchFilter;
    }

    /**
     * Sets the value of the searchFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link SearchFilterType }
     *     
     */
    public void setSearchFilter(SearchFilterType value) {
        this.searchFilter = value;
    }

    /**
     * Gets the value of the rangeFilter property.
     * 
     * @return
     *     possible object is
     *     {@link RangeFilterType }
     *     
     */
    public RangeFilterType getRangeFilter() {
        return rangeFilter;
    }

    /**
     * Sets the value of the rangeFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link RangeFilterType }
     *     
     */
    public void setRangeFilter(RangeFilterType value) {
        this.rangeFilter = value;
    }

}
