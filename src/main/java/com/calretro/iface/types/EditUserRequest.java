package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Like CreateUserRequest but without TemplateUser; User, Password and RequestedFields are required
 * and the other elements are optional and stay null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EditUserRequest")
public class EditUserRequest {

    // Required in the schema, but still null after unmarshalling without validation.
    @XmlElement(name = "User", required = true)
    protected String user;
    @XmlElement(name = "Password", required = true)
    protected String password;
    @XmlElement(name = "Groups")
    protected UserGroupListType groups;
    @XmlElement(name = "ManagedGroups")
    protected UserManagedGroupListType managedGroups;
    @XmlElement(name = "Rights")
    protected UserRightListType rights;
    @XmlElement(name = "Locations")
    protected UserLocationListType locations;
    @XmlElement(name = "Practices")
    protected UserPracticeListType practices;
    @XmlElement(name = "Plugins")
    protected UserPluginListType plugins;
    // Required in the schema, like User and Password.
    @XmlElement(name = "RequestedFields", required = true)
    protected RecordType requestedFields;
    @XmlElement(name = "PasswordOptions")
    protected UserPasswordParametersType passwordOptions;
    @XmlElement(name = "Context")
    protected MessageContextType context;

    /**
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUser(String value) {
        this.user = value;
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
     * Gets the value of the groups property.
     * 
     * @return
     *     possible object is
     *     {@link UserGroupListType }
     *     
     */
    public UserGroupListType getGroups() {
        return groups;
    }

    /**
     * Sets the value of the groups property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserGroupListType }
     *     
     */
    public void setGroups(UserGroupListType value) {
        this.groups = value;
    }

    /**
     * Gets the value of the managedGroups property.
     * 
     * @return
     *     possible object is
     *     {@link UserManagedGroupListType }
     *     
     */
    public UserManagedGroupListType getManagedGroups() {
        return managedGroups;
    }

    /**
     * Sets the value of the managedGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserManagedGroupListType }
     *     
     */
    public void setManagedGroups(UserManagedGroupListType value) {
        this.managedGroups = value;
    }

    /**
     * Gets the value of the rights property.
     * 
     * @return
     *     possible object is
     *     {@link UserRightListType }
     *     
     */
    public UserRightListType getRights() {
        return rights;
    }

    /**
     * Sets the value of the rights property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserRightListType }
     *     
     */
    public void setRights(UserRightListType value) {
        this.rights = value;
    }

    /**
     * Gets the value of the locations property.
     * 
     * @return
     *     possible object is
     *     {@link UserLocationListType }
     *     
     */
    public UserLocationListType getLocations() {
        return locations;
    }

    /**
     * Sets the value of the locations property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserLocationListType }
     *     
     */
    public void setLocations(UserLocationListType value) {
        this.locations = value;
    }

    /**
     * Gets the value of the practices property.
     * 
     * @return
     *     possible object is
     *     {@link UserPracticeListType }
     *     
     */
    public UserPracticeListType getPractices() {
        return practices;
    }

    /**
     * Sets the value of the practices property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserPracticeListType }
     *     
     */
    public void setPractices(UserPracticeListType value) {
        this.practices = value;
    }

    /**
     * Gets the value of the plugins property.
     * 
     * @return
     *     possible object is
     *     {@link UserPluginListType }
     *     
     */
    public UserPluginListType getPlugins() {
        return plugins;
    }

    /**
     * Sets the value of the plugins property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserPluginListType }
     *     
     */
    public void setPlugins(UserPluginListType value) {
        this.plugins = value;
    }

    /**
     * Gets the value of the requestedFields property.
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getRequestedFields() {
        return requestedFields;
    }

    /**
     * Sets the value of the requestedFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setRequestedFields(RecordType value) {
        this.requestedFields = value;
    }

    /**
     * Gets the value of the passwordOptions property.
     * 
     * @return
     *     possible object is
     *     {@link UserPasswordParametersType }
     *     
     */
    public UserPasswordParametersType getPasswordOptions() {
        return passwordOptions;
    }

    /**
     * Sets the value of the passwordOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserPasswordParametersType }
     *     
     */
    public void setPasswordOptions(UserPasswordParametersType value) {
        this.passwordOptions = value;
    }

    /**
     * Gets the value of the context property.
     * 
     * @return
     *     possible object is
     *     {@link MessageContextType }
     *     
     */
    public MessageContextType getContext() {
        return context;
    }

    /**
     * Sets the value of the context property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageContextType }
     *     
     */
    public void setContext(MessageContextType value) {
        this.context = value;
    }

}
