/*
 * Lists ReportRecordType entries as repeated Record elements, the report counterpart of
 * RecordListType.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReportRecordListType", propOrder = {
    "record"
})
public class ReportRecordListType {

    @XmlElement(name = "Record")
    protected List<ReportRecordType> record;

    // Creates the list lazily and returns it live, with no setter, so entries are added through
    // it; an empty list writes no Record elements.
    public List<ReportRecordType> getRecord() {
        if (record == null) {
            record = new ArrayList<ReportRecordType>();
        }
        return this.record;
    }

}
