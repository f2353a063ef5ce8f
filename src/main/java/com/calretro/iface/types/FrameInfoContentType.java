/*
 * Collects FrameType entries, each marshalled as a repeated Frame element.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FrameInfoContentType", propOrder = {
    "frame"
})
public class FrameInfoContentType {

    @XmlElement(name = "Frame")
    protected List<FrameType> frame;

    // Creates the list on first use and returns it live, so callers fill it in place; an empty
    // list writes no Frame elements.
    public List<FrameType> getFrame() {
        if (frame == null) {
            frame = new ArrayList<FrameType>();
        }
        return this.frame;
    }

}
