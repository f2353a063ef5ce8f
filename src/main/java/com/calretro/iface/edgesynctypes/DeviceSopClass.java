/*
 * One SOP class of a device: a uid that the schema marks required, and an optional name. JAXB
 * fills both fields directly, and the getters only read them.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceSopClass", propOrder = {
    "uid",
    "name"
})
public class DeviceSopClass {

    @XmlElement(required = true)
    protected String uid;
    protected String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

}
