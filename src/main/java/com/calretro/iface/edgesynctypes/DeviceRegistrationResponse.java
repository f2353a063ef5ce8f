/*
 * Root element DeviceRegistrationResponse, which adds nothing to GenericResponse, so the reply
 * carries only what GenericResponse defines. The empty type name keeps it anonymous.
 */
package com.calretro.iface.edgesynctypes;

import com.calretro.iface.types.GenericResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "DeviceRegistrationResponse")
public class DeviceRegistrationResponse extends GenericResponse {
}
