/*
 * Response root element that carries an optional FrameInfo block after the inherited
 * GenericResponse content; it is built by setting that block before marshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "frameInfo"
})
@XmlRootElement(name = "GetFrameInfoResponse")
public class GetFrameInfoResponse extends GenericResponse {

    @XmlElement(name = "FrameInfo")
    protected FrameInfoContentType frameInfo;

    // Leaving this null omits the FrameInfo element entirely.
    public void setFrameInfo(FrameInfoContentType value) {
        this.frameInfo = value;
    }

}
