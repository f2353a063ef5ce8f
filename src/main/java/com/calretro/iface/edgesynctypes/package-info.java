/**
 * Puts this package's types in the EdgeSyncTypes namespace and qualifies their element names with
 * it.
 */
@XmlSchema(namespace = "http://iface.calretro.com/EdgeSyncTypes", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
