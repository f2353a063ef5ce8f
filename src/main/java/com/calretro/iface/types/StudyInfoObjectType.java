/*
 * Groups a series' objects by kind into ten repeatable element lists, from Image to Unknown. On
 * marshal they come out kind by kind in propOrder order, not in the order objects were added.
 * Every list is created lazily by its getter, and callers fill a kind by adding to the live list
 * that getter returns. Several kinds share an item class: five lists hold StudyInfoObjTypeNonImage
 * and two hold StudyInfoObjTypeUnknown, so the element name, not the item class, tells those
 * entries apart.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must name every bound field exactly once. JAXB rejects the class when building its
 * context if a field is missing or misspelled, so a new list needs an entry here as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudyInfoObjectType", propOrder = {
    "image",
    "pbReport",
    "pbDictation",
    "rawData",
    "presentationState",
    "mammoCad",
    "pdf",
    "report",
    "unknownReport",
    "unknown"
})
public class StudyInfoObjectType {

    // Each list entry becomes one Image element directly inside the enclosing element, with no
    // wrapper. A null list and an empty list both write nothing, so they cannot be told apart
    // after a round trip.
    @XmlElement(name = "Image")
    protected List<StudyInfoObjTypeImage> image;
    @XmlElement(name = "PbReport")
    protected List<StudyInfoObjTypeNonImage> pbReport;
    @XmlElement(name = "PbDictation")
    protected List<StudyInfoObjTypeNonImage> pbDictation;
    @XmlElement(name = "RawData")
    protected List<StudyInfoObjTypeNonImage> rawData;
    @XmlElement(name = "PresentationState")
    protected List<StudyInfoObjTypeNonImage> presentationState;
    @XmlElement(name = "MammoCad")
    protected List<StudyInfoObjTypeNonImage> mammoCad;
    @XmlElement(name = "Pdf")
    protected List<StudyInfoObjTypePdf> pdf;
    @XmlElement(name = "Report")
    protected List<StudyInfoObjTypeReport> report;
    // Holds the same item class as unknown, so moving an item between the two lists changes only
    // the element name it is written under.
    @XmlElement(name = "UnknownReport")
    protected List<StudyInfoObjTypeUnknown> unknownReport;
    @XmlElement(name = "Unknown")
    protected List<StudyInfoObjTypeUnknown> unknown;

    // Creates the list on first call, so it never returns null. The returned list is the field
    // itself, so adding to it changes what gets marshalled. The other nine getters follow the same
    // pattern.
    public List<StudyInfoObjTypeImage> getImage() {
        if (image == null) {
            image = new ArrayList<StudyInfoObjTypeImage>();
        }
        return this.image;
    }

    public List<StudyInfoObjTypeNonImage> getPbReport() {
        if (pbReport == null) {
            pbReport = new ArrayList<StudyInfoObjTypeNonImage>();
        }
        return this.pbReport;
    }

    public List<StudyInfoObjTypeNonImage> getPbDictation() {
        if (pbDictation == null) {
            pbDictation = new ArrayList<StudyInfoObjTypeNonImage>();
        }
        return this.pbDictation;
    }

    public List<StudyInfoObjTypeNonImage> getRawData() {
        if (rawData == null) {
            rawData = new ArrayList<StudyInfoObjTypeNonImage>();
        }
        return this.rawData;
    }

    public List<StudyInfoObjTypeNonImage> getPresentationState() {
        if (presentationState == null) {
            presentationState = new ArrayList<StudyInfoObjTypeNonImage>();
        }
        return this.presentationState;
    }

    public List<StudyInfoObjTypeNonImage> getMammoCad() {
        if (mammoCad == null) {
            mammoCad = new ArrayList<StudyInfoObjTypeNonImage>();
        }
        return this.mammoCad;
    }

    public List<StudyInfoObjTypePdf> getPdf() {
        if (pdf == null) {
            pdf = new ArrayList<StudyInfoObjTypePdf>();
        }
        return this.pdf;
    }

    public List<StudyInfoObjTypeReport> getReport() {
        if (report == null) {
            report = new ArrayList<StudyInfoObjTypeReport>();
        }
        return this.report;
    }

    public List<StudyInfoObjTypeUnknown> getUnknownReport() {
        if (unknownReport == null) {
            unknownReport = new ArrayList<StudyInfoObjTypeUnknown>();
        }
        return this.unknownReport;
    }

    public List<StudyInfoObjTypeUnknown> getUnknown() {
        if (unknown == null) {
            unknown = new ArrayList<StudyInfoObjTypeUnknown>();
        }
        return this.unknown;
    }

}
