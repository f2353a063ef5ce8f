/*
 * Lists StudyInfoAttFrameType entries as repeated Frame elements and serves as the AttFrames block
 * of StudyInfoAttImageType.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoAttFramesType", propOrder = {
    "frame"
})
public class StudyInfoAttFramesType {

    @XmlElement(name = "Frame")
    protected List<StudyInfoAttFrameType> frame;

    // Creates the list lazily and returns it live; callers add frames in place, and the order they
    // are added is the order they are written.
    public List<StudyInfoAttFrameType> getFrame() {
        if (frame == null) {
            frame = new ArrayList<StudyInfoAttFrameType>();
        }
        return this.frame;
    }

}
