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
 * <p>Java class for InstanceIdentifierType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="InstanceIdentifierType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Study" type="{http://www.w3.org/2001/XMLSchema}token"/&gt;
 *         &lt;element name="PartOfStudy" maxOccurs="unbounded" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="Series" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/&gt;
 *                   &lt;element name="Object" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InstanceIdentifierType", propOrder = {
        "study",
        "partOfStudy"
})
public class InstanceIdentifierType {

    // Study is the only required element here. Its value is whitespace-collapsed on read.
    @XmlElement(name = "Study", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String study;
    // This field stays null until getPartOfStudy is first called, and it can hold any number of
    // entries, including none.
    @XmlElement(name = "PartOfStudy")
    protected List<PartOfStudy> partOfStudy;

    /**
     * Gets the value of the study property.
     *
     * @return possible object is {@link String }
     */
    public String getStudy() {
        return study;
    }

    /**
     * Sets the value of the study property.
     *
     * @param value allowed object is {@link String }
     */
    public void setStudy(String value) {
        this.study = value;
    }

    /**
     * Gets the value of the partOfStudy property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the partOfStudy property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPartOfStudy().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PartOfStudy }
     */
    public List<PartOfStudy> getPartOfStudy() {
        // The list is created on first access and is never null afterwards. Entries added to the
        // returned list are the ones that get marshalled.
        if (this.partOfStudy == null) {
            this.partOfStudy = new ArrayList<PartOfStudy>();
        }
        return this.partOfStudy;
    }


    /**
     * <p>Java class anonymous complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="Series" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/&gt;
     *         &lt;element name="Object" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "series",
            "object"
    })
    public static class PartOfStudy {

        // Both Series and Object are optional, so a PartOfStudy entry may carry either one, both
        // or neither. The type itself does nothing to enforce a pairing between them.
        @XmlElement(name = "Series")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String series;
        // The token adapter collapses whitespace in this value just as it does for Series.
        @XmlElement(name = "Object")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String object;

        /**
         * Gets the value of the series property.
         *
         * @return possible object is {@link String }
         */
        public String getSeries() {
            return series;
        }

        /**
         * Sets the value of the series property.
         *
         * @param value allowed object is {@link String }
         */
        public void setSeries(String value) {
            this.series = value;
        }

        /**
         * Gets the value of the object property.
         *
         * @return possible object is {@link String }
         */
        public String getObject() {
            return object;
        }

        /**
         * Sets the value of the object property.
         *
         * @param value allowed object is {@link String }
         */
        public void setObject(String value) {
            this.object = value;
        }

    }

}
