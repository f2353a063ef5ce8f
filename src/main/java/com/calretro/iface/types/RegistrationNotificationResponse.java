/*
 * Binds the RegistrationNotificationResponse root element, adding no fields to
 * NotificationResponseType and reusing all of its content unchanged.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RegistrationNotificationResponse")
public class RegistrationNotificationResponse extends NotificationResponseType {

}
