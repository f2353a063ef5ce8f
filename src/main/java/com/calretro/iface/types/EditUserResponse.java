/*
 * Root XML element EditUserResponse; it adds no fields, so its content is only what
 * GenericResponse maps.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "EditUserResponse")
public class EditUserResponse
    extends GenericResponse
{


}
