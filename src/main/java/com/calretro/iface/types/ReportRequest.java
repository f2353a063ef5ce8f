/*
 * Binds the ReportRequest root element: optional Options, required StudyIdentifiers, optional
 * ReportIdentifiers and required Data, in that order after the RequestBase content. Only getters
 * exist, so every value comes from unmarshalling. The nested Options holds an UnrecognizedStudy
 * token and an UpdateEditable flag.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "options",
    "studyIdentifiers",
    "reportIdentifiers",
    "data"
})
@XmlRootElement(name = "ReportRequest")
public class ReportRequest extends RequestBase {

    @XmlElement(name = "Options")
    protected Options options;
    // Required only marks the schema, so without validation a missing StudyIdentifiers or Data
    // element still reads as null.
    @XmlElement(name = "StudyIdentifiers", required = true)
    protected RecordType studyIdentifiers;
    @XmlElement(name = "ReportIdentifiers")
    protected RecordType reportIdentifiers;
    @XmlElement(name = "Data", required = true)
    protected RecordType data;

    // Returns null when the Options element is absent, unlike MonitorRequest, which substitutes
    // defaults, so callers must check.
    public Options getOptions() {
        return options;
    }

    public RecordType getStudyIdentifiers() {
        return studyIdentifiers;
    }

    // Returns null when the optional ReportIdentifiers element is absent.
    public RecordType getReportIdentifiers() {
        return reportIdentifiers;
    }

    public RecordType getData() {
        return data;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "unrecognizedStudy",
        "updateEditable"
    })
    public static class Options {

        // This token is whitespace-collapsed on read and is null when absent.
        @XmlElement(name = "UnrecognizedStudy")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String unrecognizedStudy;
        // A boxed Boolean, so isUpdateEditable returns null when the element is absent, and
        // unboxing it directly would throw.
        @XmlElement(name = "UpdateEditable")
        protected Boolean updateEditable;

        public String getUnrecognizedStudy() {
            return unrecognizedStudy;
        }

        public Boolean isUpdateEditable() {
            return updateEditable;
        }

    }

}
