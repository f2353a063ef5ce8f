package com.calretro.iface.types;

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
 * &lt;pre&gt;
 * &amp;lt;complexType&amp;gt;
 *   &amp;lt;complexContent&amp;gt;
 *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *       &amp;lt;sequence&amp;gt;
 *         &amp;lt;element ref="{}MediaParameters"/&amp;gt;
 *       &amp;lt;/sequence&amp;gt;
 *     &amp;lt;/restriction&amp;gt;
 *   &amp;lt;/complexContent&amp;gt;
 * &amp;lt;/complexType&amp;gt;
 * &lt;/pre&gt;
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mediaParameters"
})
@XmlRootElement(name = "CreateDicomMediaRequest")
public class CreateDicomMediaRequest extends RequestBase {

    // The only child and required by the schema. The nested parameters are bound by
    // MediaParametersType, and a null here leaves the request without its MediaParameters element.
    @XmlElement(name = "MediaParameters", required = true)
    protected MediaParametersType mediaParameters;

    /**
     * Gets the value of the mediaParameters property.
     * 
     * @return
     *     possible object is
     *     {@link MediaParametersType }
     *     
     */
    public MediaParametersType getMediaParameters() {
        return mediaParameters;
    }

    /**
     * Sets the value of the mediaParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link MediaParametersType }
     *     
     */
    public void setMediaParameters(MediaParametersType value) {
        this.mediaParameters = value;
    }

    public List<InstanceIdentifierType> getIdentifiers() {
        return mediaParameters.getStudyInstance();
    }

    public String getMediaType() {
        return mediaParameters.getMediaType();
    }

    public String getCompression() {
        return mediaParameters.getCompression();
    }

    public Boolean isAddViewer() {
        return mediaParameters.isAddViewer();
    }

    public String getIncludeReport() {
        return mediaParameters.getIncludeReport();
    }

    public String getUser() {
        return mediaParameters.getUser();
    }

    public List<TagValuePairType> getOverwriteTag() {
        return mediaParameters.getOverwriteTag();
    }

}
