/**
 * Puts every element of these types, qualified, in the CoreSyncTypes namespace.
 */
@XmlSchema(namespace = "http://iface.calretro.com/CoreSyncTypes", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calretro.iface.coresynctypes;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
