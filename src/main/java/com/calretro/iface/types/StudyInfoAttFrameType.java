/*
 * Holds one frame number, written as a Number element.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoAttFrameType", propOrder = {
    "number"
})
public class StudyInfoAttFrameType {

    // A primitive int, so an unset number is written as 0 rather than left out.
    @XmlElement(name = "Number")
    protected int number;

    public void setNumber(int value) {
        this.number = value;
    }

}
