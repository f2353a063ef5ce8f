package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FilterListType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FilterListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Filter" type="FieldIDFilterChoicePairType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterListType", propOrder = {
    "filter"
})
public class FilterListType {

    // Zero or more Filter elements, each a FieldIDFilterChoicePairType, kept in document order.
    @XmlElement(name = "Filter")
    protected List<FieldIDFilterChoicePairType> filter;

    /**
     * Gets the value of the filter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the filter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFilter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FieldIDFilterChoicePairType }
     * 
     * 
     */
    public List<FieldIDFilterChoicePairType> getFilter() {
        // JAXB leaves the field null when no Filter arrives, so the list is created on demand. The
        // getter never returns null.
        if (filter == null) {
            filter = new ArrayList<>();
        }
        // Live list with no setter, so add filters to it directly. An empty list writes no Filter
        // element.
        return this.filter;
    }

}
