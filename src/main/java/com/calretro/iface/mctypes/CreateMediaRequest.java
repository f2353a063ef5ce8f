/*
 * JAXB binding of the CreateMediaRequest root element; it adds no fields, so only what RequestBase
 * maps is carried.
 */
package com.calretro.iface.mctypes;

import com.calretro.iface.types.RequestBase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CreateMediaRequest")
public class CreateMediaRequest extends RequestBase {

	/**
	 * Anonymous nested type with no bound fields; as an element it would marshal with no child
	 * content.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Coercion {
	}

}
