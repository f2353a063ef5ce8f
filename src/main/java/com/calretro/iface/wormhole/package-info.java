/**
 * Places the package's JAXB elements in the wormhole namespace, qualified.
 */
@XmlSchema(namespace = "http://iface.calretro.com/wormhole/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calretro.iface.wormhole;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
