/*
 * Binds one series of a study: a required Uid token, a Number, free-text Modality, Datetime and
 * Description, and an Objects element that nests the series' objects by kind. Setters fill it, and
 * it is marshalled in propOrder order.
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
@XmlType(name = "StudyInfoSeriesType", propOrder = {
    "uid",
    "number",
    "modality",
    "datetime",
    "description",
    "objects"
})
public class StudyInfoSeriesType {

    @XmlElement(name = "Uid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String uid;
    // Because this is a primitive int, Number is always written, as 0 when unset, and an absent
    // Number reads back as 0.
    @XmlElement(name = "Number")
    protected int number;
    @XmlElement(name = "Modality")
    protected String modality;
    // Stored as a plain string. Nothing here parses or checks its format, and unlike Uid it has no
    // whitespace adapter.
    @XmlElement(name = "Datetime")
    protected String datetime;
    @XmlElement(name = "Description")
    protected String description;
    // A single Objects child holds all object lists; when this field is null the element is left
    // out.
    @XmlElement(name = "Objects")
    protected StudyInfoObjectType objects;

    public void setUid(String value) {
        this.uid = value;
    }

    public void setNumber(int value) {
        this.number = value;
    }

    public void setModality(String value) {
        this.modality = value;
    }

    public void setDatetime(String value) {
        this.datetime = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setObjects(StudyInfoObjectType value) {
        this.objects = value;
    }

}
