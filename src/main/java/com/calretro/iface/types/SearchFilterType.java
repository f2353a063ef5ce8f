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
 * <p>Java class for SearchFilterType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SearchFilterType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Pattern" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="Mode" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="Negate" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchFilterType", propOrder = {
        "pattern",
        "mode",
        "negate"
})
public class SearchFilterType {

    // The schema expects one or more Pattern elements. The list itself has no size limit and no
    // check. The field stays null until unmarshalling fills it or getPattern() creates it.
    @XmlElement(name = "Pattern", required = true)
    protected List<String> pattern;
    // Mode is an xs:token, so whitespace is collapsed when it is read, not when it is set.
    @XmlElement(name = "Mode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String mode;
    // As a primitive, Negate reads as false when the element is absent, matching the schema
    // default. It is always written on output.
    @XmlElement(name = "Negate", defaultValue = "false")
    protected boolean negate;

    /**
     * Gets the value of the pattern property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the pattern property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     * getPattern().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getPattern() {
        // Creating the list lazily means callers never get null and can add to the returned list
        // directly. Fields are bound directly, so a list nobody touched stays null and marshals no
        // Pattern elements.
        if (pattern == null) {
            pattern = new ArrayList<>();
        }
        return this.pattern;
    }

    /**
     * Gets the value of the mode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMode(String value) {
        this.mode = value;
    }

    /**
     * Gets the value of the negate property.
     *
     *
     */
    public boolean isNegate() {
        return negate;
    }

    /**
     * Sets the value of the negate property.
     *
     *
     */
    public void setNegate(boolean value) {
        this.negate = value;
    }

}
