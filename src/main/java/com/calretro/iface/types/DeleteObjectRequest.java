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
 *         &lt;element name="StudyID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ObjectID" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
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
        "studyID",
        "objectID"
})
@XmlRootElement(name = "DeleteObjectRequest")
public class DeleteObjectRequest extends RequestBase {

    // Order is fixed: StudyID, then every ObjectID. StudyID has no adapter, so its whitespace is
    // kept as received.
    @XmlElement(name = "StudyID", required = true)
    protected String studyID;
    // Each list entry becomes its own ObjectID element. The schema asks for at least one, and an
    // empty list writes no ObjectID element at all.
    @XmlElement(name = "ObjectID", required = true)
    protected List<String> objectID;

    /**
     * Gets the value of the studyID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStudyID() {
        return studyID;
    }

    public String getStudy() {
        return studyID;
    }

    /**
     * Sets the value of the studyID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStudyID(String value) {
        this.studyID = value;
    }

    /**
     * Gets the value of the objectID property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the objectID property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObjectID().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getObjectID() {
        // JAXB fills the field directly and leaves it null when no ObjectID arrives, so it is
        // created here. After this the getter never returns null.
        if (objectID == null) {
            objectID = new ArrayList<>();
        }
        // This is the live list, not a copy. Callers add IDs through it, since there is no setter.
        return this.objectID;
    }

    public List<String> getObject() {
        return getObjectID();
    }

}
