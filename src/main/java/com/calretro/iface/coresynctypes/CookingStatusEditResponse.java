/*
 * Adds no fields of its own: it carries the inherited GenericResponse result, error type, errors,
 * warnings and context under the CookingStatusEditResponse root element.
 */
package com.calretro.iface.coresynctypes;

import com.calretro.iface.types.GenericResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CookingStatusEditResponse")
@SuppressWarnings({ "SpellCheckingInspection" })
public class CookingStatusEditResponse extends GenericResponse {
}
