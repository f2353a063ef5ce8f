package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="Study" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "StudyInfoRequest")
public class StudyInfoRequest {

    // The schema uses xs:all, so the empty propOrder lets Study appear without a fixed sequence.
    // It is collapsed as a token on read, and nothing here rejects a null.
    @XmlElement(name = "Study", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String study;

    /**
     * Gets the value of the study property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStudy() {
        return study;
    }

    /**
     * Sets the value of the study property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStudy(String value) {
        this.study = value;
    }

}
