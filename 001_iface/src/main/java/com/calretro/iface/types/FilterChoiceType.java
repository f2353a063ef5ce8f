package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FilterChoiceType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FilterChoiceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RawFilter" type="RawFilterType" minOccurs="0"/>
 *         &lt;element name="SearchFilter" type="SearchFilterType" minOccurs="0"/>
 *         &lt;element name="RangeFilter" type="RangeFilterType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterChoiceType", propOrder = {
    "rawFilter",
    "searchFilter",
    "rangeFilter"
})
public class FilterChoiceType {

    // The schema is a sequence of three optional elements, not an xs:choice, so more than one
    // filter can be set. Each non-null filter is written, always in the order raw, search, range.
    @XmlElement(name = "RawFilter")
    protected RawFilterType rawFilter;
    @XmlElement(name = "SearchFilter")
    protected SearchFilterType searchFilter;
    // A null value omits RangeFilter, and the same holds for the other two.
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
        // Null when RawFilter was absent. A received instance may have any combination of the
        // three set, including none.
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
