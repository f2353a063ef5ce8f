/*
 * Carries a device's DICOM settings as read from XML: transfer syntax and storescu flags, matching
 * options, time zone, four timeouts, and flags for updates, deletes and job handling. JAXB fills
 * the fields directly and there are no setters, so the getters only read what unmarshalling left.
 * Every field is a wrapper type, so an element missing from the XML reads back as null rather than
 * false or 0, and callers must check for null before unboxing.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With propOrder given, JAXB requires every mapped field to be listed here. A new field must be
 * added to this list, and the list also fixes the element order when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DicomConfig", propOrder = {
    "preferredTS",
    "storescuFlags",
    "caseInsensitive",
    "emptyMatching",
    "hardEdit",
    "timeZone",
    "removePrivateTags",
    "queryRetrieveLimit",
    "sendTimeout",
    "receiveTimeout",
    "connectionTimeout",
    "waitTimeout",
    "sendingUpdates",
    "propagateDelete",
    "keepAliveBetweenStudies",
    "cdWriter",
    "passJobInfo",
    "migrationMode"
})
public class DicomConfig {

    protected String preferredTS;
    protected String storescuFlags;
    protected Boolean caseInsensitive;
    protected Boolean emptyMatching;
    protected String hardEdit;
    protected String timeZone;
    protected Boolean removePrivateTags;
    protected Integer queryRetrieveLimit;
    // The unit of the four timeout values is not stated in this type. Each one is null when the
    // XML gave none.
    protected Integer sendTimeout;
    protected Integer receiveTimeout;
    protected Integer connectionTimeout;
    protected Integer waitTimeout;
    protected Boolean sendingUpdates;
    protected Boolean propagateDelete;
    protected Boolean keepAliveBetweenStudies;
    protected Boolean cdWriter;
    protected Boolean passJobInfo;
    protected String migrationMode;

    public String getPreferredTS() {
        return preferredTS;
    }

    public String getStorescuFlags() {
        return storescuFlags;
    }

    // The Boolean getters use the is prefix but return the wrapper, so null stands for a setting
    // the XML left out.
    public Boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public Boolean isEmptyMatching() {
        return emptyMatching;
    }

    public String getHardEdit() {
        return hardEdit;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public Boolean isRemovePrivateTags() {
        return removePrivateTags;
    }

    public Integer getQueryRetrieveLimit() {
        return queryRetrieveLimit;
    }

    public Integer getSendTimeout() {
        return sendTimeout;
    }

    public Integer getReceiveTimeout() {
        return receiveTimeout;
    }

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public Integer getWaitTimeout() {
        return waitTimeout;
    }

    public Boolean isSendingUpdates() {
        return sendingUpdates;
    }

    public Boolean isPropagateDelete() {
        return propagateDelete;
    }

    public Boolean isKeepAliveBetweenStudies() {
        return keepAliveBetweenStudies;
    }

    public Boolean isCdWriter() {
        return cdWriter;
    }

    public Boolean isPassJobInfo() {
        return passJobInfo;
    }

    public String getMigrationMode() {
        return migrationMode;
    }

}
