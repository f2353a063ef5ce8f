package com.calretro.iface.coresynctypes;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.calretro.iface.coresynctypes package. An ObjectFactory
 * allows you to programatically construct new instances of the Java representation
 * for XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each
 * of these are provided in this class.
 *
 */
@XmlRegistry
@SuppressWarnings({ "SpellCheckingInspection" })
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.calretro.iface.coresynctypes
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CookingStatusEditRequest }
	 *
	 */
	public CookingStatusEditRequest createCookingStatusEditRequest() {
		// JAXB finds this package's root elements through this registry. A new request or response
		// type needs its own create method here.
		return new CookingStatusEditRequest();
	}

	/**
	 * Create an instance of {@link CookingStatusEditResponse }
	 *
	 */
	public CookingStatusEditResponse createCookingStatusEditResponse() {
		return new CookingStatusEditResponse();
	}

}
