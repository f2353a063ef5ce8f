/**
 * Puts every element of this package's types into one namespace. Because the form is QUALIFIED,
 * local child elements are qualified as well.
 */
@XmlSchema(namespace = "http://iface.calretro.com/Types", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
