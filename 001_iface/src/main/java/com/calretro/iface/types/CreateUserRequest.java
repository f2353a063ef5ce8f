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
 * &lt;pre&gt;
 * &amp;lt;complexType&amp;gt;
 *   &amp;lt;complexContent&amp;gt;
 *     &amp;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&amp;gt;
 *       &amp;lt;all&amp;gt;
 *         &amp;lt;element ref="{}UserID"/&amp;gt;
 *         &amp;lt;element ref="{}Password"/&amp;gt;
 *         &amp;lt;element ref="{}Group"/&amp;gt;
 *         &amp;lt;element ref="{}TemplateUser" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}RequestedFields" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}PasswordParameters" minOccurs="0"/&amp;gt;
 *         &amp;lt;element ref="{}PluginsList" minOccurs="0"/&amp;gt;
 *       &amp;lt;/all&amp;gt;
 *     &amp;lt;/restriction&amp;gt;
 *   &amp;lt;/complexContent&amp;gt;
 * &amp;lt;/complexType&amp;gt;
 * &lt;/pre&gt;
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "CreateUserRequest")
public class CreateUserRequest {

    // Empty propOrder matches xs:all: the children may come in any order, each at most once.
    // UserID, Password and Group are required by the schema.
    @XmlElement(name = "UserID", required = true)
    protected String userID;
    // Plain string with no adapter, so the password is bound exactly as sent, with leading and
    // trailing spaces kept.
    @XmlElement(name = "Password", required = true)
    protected String password;
    // Required by the schema; bound as a plain string with whitespace kept.
    @XmlElement(name = "Group", required = true)
    protected String group;
    // Optional; null when the element is absent.
    @XmlElement(name = "TemplateUser")
    protected String templateUser;
    // Optional; bound through RecordTest and null when the element is absent.
    @XmlElement(name = "RequestedFields")
    protected RecordTest requestedFields;
    // Optional; bound through UserPasswordParametersType and null when the element is absent.
    @XmlElement(name = "PasswordParameters")
    protected UserPasswordParametersType passwordParameters;
    // Optional; bound through PluginsListType and null when the element is absent.
    @XmlElement(name = "PluginsList")
    protected PluginsListType pluginsList;

    /**
     * Gets the value of the userID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserID(String value) {
        this.userID = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the group property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroup() {
        return group;
    }

    /**
     * Sets the value of the group property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroup(String value) {
        this.group = value;
    }

    /**
     * Gets the value of the templateUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTemplateUser() {
        return templateUser;
    }

    /**
     * Sets the value of the templateUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTemplateUser(String value) {
        this.templateUser = value;
    }

    /**
     * Gets the value of the requestedFields property.
     * 
     * @return
     *     possible object is
     *     {@link RecordTest }
     *     
     */
    public RecordTest getRequestedFields() {
        return requestedFields;
    }

    /**
     * Sets the value of the requestedFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordTest }
     *     
     */
    public void setRequestedFields(RecordTest value) {
        this.requestedFields = value;
    }

    /**
     * Gets the value of the passwordParameters property.
     * 
     * @return
     *     possible object is
     *     {@link UserPasswordParametersType }
     *     
     */
    public UserPasswordParametersType getPasswordParameters() {
        return passwordParameters;
    }

    /**
     * Sets the value of the passwordParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserPasswordParametersType }
     *     
     */
    public void setPasswordParameters(UserPasswordParametersType value) {
        this.passwordParameters = value;
    }

    /**
     * Gets the value of the pluginsList property.
     * 
     * @return
     *     possible object is
     *     {@link PluginsListType }
     *     
     */
    public PluginsListType getPluginsList() {
        return pluginsList;
    }

    /**
     * Sets the value of the pluginsList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PluginsListType }
     *     
     */
    public void setPluginsList(PluginsListType value) {
        this.pluginsList = value;
    }

}
