/*
 * Wraps any number of RecordType entries, each a repeated Record element.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordListType", propOrder = {
    "record"
})
public class RecordListType {

    @XmlElement(name = "Record")
    protected List<RecordType> record;

    // Creates the list on the first call and returns it live; records are added to it directly,
    // since there is no setter.
    public List<RecordType> getRecord() {
        if (record == null) {
            record = new ArrayList<RecordType>();
        }
        return this.record;
    }

}
