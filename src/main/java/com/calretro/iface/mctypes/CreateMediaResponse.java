/*
 * JAXB root element CreateMediaResponse; declaring nothing itself, it marshals just the fields
 * GenericResponse maps, under this element name.
 */
package com.calretro.iface.mctypes;

import com.calretro.iface.types.GenericResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CreateMediaResponse")
public class CreateMediaResponse extends GenericResponse {
}
