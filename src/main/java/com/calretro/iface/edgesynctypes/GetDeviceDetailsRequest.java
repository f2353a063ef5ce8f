/*
 * Root element GetDeviceDetailsRequest, which adds to RequestBase the id of the device to look up.
 * The id element is required, and unlike most types here it has a setter, so a caller can build
 * the request.
 */
package com.calretro.iface.edgesynctypes;

import com.calretro.iface.types.RequestBase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id"
})
@XmlRootElement(name = "GetDeviceDetailsRequest")
public class GetDeviceDetailsRequest extends RequestBase {

    @XmlElement(required = true)
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
