/**
 * Puts this package's elements in the epws namespace and qualifies their names with it.
 */
@XmlSchema(namespace = "http://iface.calretro.com/epws/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calretro.iface.epws;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
