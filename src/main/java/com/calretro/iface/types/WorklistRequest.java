package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FieldsData" type="FieldListType"/>
 *         &lt;element name="FiltersData" type="FilterListType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="SortData" type="FieldSortModeListType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "fieldsData",
        "filtersData",
        "sortData"
})
@XmlRootElement(name = "WorklistRequest")
public class WorklistRequest {

    // FieldsData is marked required, but it can be null since nothing checks it. It is written
    // first, ahead of FiltersData and SortData.
    @XmlElement(name = "FieldsData", required = true)
    protected FieldListType fieldsData;
    // FiltersData may repeat, and each FilterListType becomes its own FiltersData element in list
    // order. The field stays null until filled.
    @XmlElement(name = "FiltersData")
    protected List<FilterListType> filtersData;
    // SortData is optional. Null writes no SortData element.
    @XmlElement(name = "SortData")
    protected FieldSortModeListType sortData;

    /**
     * Gets the value of the fieldsData property.
     *
     * @return
     *     possible object is
     *     {@link FieldListType }
     *
     */
    public FieldListType getFieldsData() {
        return fieldsData;
    }

    /**
     * Sets the value of the fieldsData property.
     *
     * @param value
     *     allowed object is
     *     {@link FieldListType }
     *
     */
    public void setFieldsData(FieldListType value) {
        this.fieldsData = value;
    }

    /**
     * Gets the value of the filtersData property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the filtersData property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     * getFiltersData().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link FilterListType }
     *
     *
     */
    public List<FilterListType> getFiltersData() {
        // Created lazily so callers never see null and can add filters in place. A list never
        // touched stays null and writes nothing.
        if (filtersData == null) {
            filtersData = new ArrayList<FilterListType>();
        }
        return this.filtersData;
    }

    /**
     * Gets the value of the sortData property.
     *
     * @return
     *     possible object is
     *     {@link FieldSortModeListType }
     *
     */
    public FieldSortModeListType getSortData() {
        return sortData;
    }

    /**
     * Sets the value of the sortData property.
     *
     * @param value
     *     allowed object is
     *     {@link FieldSortModeListType }
     *
     */
    public void setSortData(FieldSortModeListType value) {
        this.sortData = value;
    }

}
