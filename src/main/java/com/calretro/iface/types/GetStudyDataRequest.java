package com.calretro.iface.types;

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
 *       &lt;all>
 *         &lt;element name="StudyIdentifiers" type="RecordType"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetStudyDataRequest")
public class GetStudyDataRequest extends RequestBase {

    // The only element, and required; it carries the study identifiers as a RecordType. A null
    // value is omitted on output rather than rejected.
    @XmlElement(name = "StudyIdentifiers", required = true)
    protected RecordType studyIdentifiers;

    /**
     * Gets the value of the studyIdentifiers property.
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getStudyIdentifiers() {
        return studyIdentifiers;
    }

    /**
     * Sets the value of the studyIdentifiers property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setStudyIdentifiers(RecordType value) {
        // Stores the reference given, so later changes to it show up in the request.
        this.studyIdentifiers = value;
    }

}
