/*
 * Binds one report entry of a series' object list: a required Uid token, optional Type and Status
 * strings, and a KeyImages count, marshalled in that order. Setters fill it, and JAXB reads the
 * fields directly.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjTypeReport", propOrder = {
    "uid",
    "type",
    "status",
    "keyImages"
})
public class StudyInfoObjTypeReport {

    // The adapter trims and collapses whitespace on unmarshal, so "  a  b " reads back as "a b";
    // on marshal the value is written unchanged.
    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;
    @XmlElement(name = "Type")
    protected String type;
    @XmlElement(name = "Status")
    protected String status;
    // Because this is a primitive int, KeyImages is always written, as 0 when never set, and a
    // missing element also reads back as 0.
    @XmlElement(name = "KeyImages")
    protected int keyImages;

    public void setUid(String value) {
        this.uid = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setKeyImages(int value) {
        this.keyImages = value;
    }

}
