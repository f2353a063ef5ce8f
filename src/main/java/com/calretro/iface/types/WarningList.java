package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for WarningList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="WarningList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="WarningMessage" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WarningList", propOrder = {
        "warningMessage"
})
public class WarningList {

    // Zero or more WarningMessage elements. The field stays null until unmarshalling adds an entry
    // or the getter creates the list.
    @XmlElement(name = "WarningMessage")
    protected List<String> warningMessage;

    /**
     * Gets the value of the warningMessage property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the warningMessage property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     * getWarningMessage().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getWarningMessage() {
        // The getter never returns null, so callers can add to the result directly. An empty or
        // untouched list marshals no WarningMessage elements.
        if (warningMessage == null) {
            warningMessage = new ArrayList<String>();
        }
        return this.warningMessage;
    }

}
