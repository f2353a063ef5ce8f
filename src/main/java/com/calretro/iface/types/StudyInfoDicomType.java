/*
 * Lists StudyInfoSeriesType entries as repeated Series elements.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoDicomType", propOrder = {
    "series"
})
public class StudyInfoDicomType {

    @XmlElement(name = "Series")
    protected List<StudyInfoSeriesType> series;

    // Creates the list on the first call and returns it live; series are added in place, since
    // there is no setter, and an empty list writes nothing.
    public List<StudyInfoSeriesType> getSeries() {
        if (series == null) {
            series = new ArrayList<StudyInfoSeriesType>();
        }
        return this.series;
    }

}
