package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userID", "clientIP" })
@XmlRootElement(name = "LoginUserRequest")
public class LoginUserRequest extends RequestBase {

	// Both elements are required and must appear in the order UserID, ClientIP. Neither is
	// whitespace-collapsed, so the values pass through as sent. The setters accept null; the
	// required flag is not checked here.
	@XmlElement(name = "UserID", required = true)
	protected String userID;
	@XmlElement(name = "ClientIP", required = true)
	protected String clientIP;

	/**
	 * Gets the value of the userID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserID() {
		return userID;
	}

	public String getUser() {
		return userID;
	}

	/**
	 * Sets the value of the userID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserID(String value) {
		this.userID = value;
	}

	/**
	 * Gets the value of the clientIP property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientIP() {
		return clientIP;
	}

	/**
	 * Sets the value of the clientIP property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientIP(String value) {
		this.clientIP = value;
	}

}
