/*
 * JAXB root DeleteReportRequest holding optional Options, required StudyIdentifiers and an
 * optional free-text Reason, in that element order; the class has only getters, so values arrive
 * through field access when unmarshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "options",
    "studyIdentifiers",
    "reason"
})
@XmlRootElement(name = "DeleteReportRequest")
public class DeleteReportRequest extends RequestBase {

    @XmlElement(name = "Options")
    protected Options options;
    @XmlElement(name = "StudyIdentifiers", required = true)
    protected RecordType studyIdentifiers;
    @XmlElement(name = "Reason")
    protected String reason;

    public Options getOptions() {
        return options;
    }

    public RecordType getStudyIdentifiers() {
        return studyIdentifiers;
    }

    // Null when the request carries no Reason element.
    public String getReason() {
        return reason;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "lock"
    })
    public static class Options {

        // Boxed Boolean: null means the Lock element was absent, which differs from an explicit
        // false, so callers must test for null before unboxing.
        @XmlElement(name = "Lock")
        protected Boolean lock;

        public Boolean isLock() {
            return lock;
        }

    }

}
