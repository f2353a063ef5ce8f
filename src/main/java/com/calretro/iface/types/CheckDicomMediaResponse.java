/*
 * Binding for the root element CheckDicomMediaResponse. It adds status, progress, queue position
 * and length, download location and size, and an error text to the elements inherited from
 * GenericResponse. JAXB fills the fields directly on unmarshal, and the accessors only read or
 * replace them.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"status", "progress", "queuePosition", "queueLength", "downloadURL", "downloadSize", "error"})
@XmlRootElement(name = "CheckDicomMediaResponse")
public class CheckDicomMediaResponse extends GenericResponse {
    // Status is collapsed on unmarshal, so "  in   queue " becomes "in queue". DownloadURL and
    // Error have no adapter and keep their whitespace as sent.
    @XmlElement(name = "Status")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String status;
    // These are boxed Integers rather than int, so an absent Progress, QueuePosition or
    // QueueLength reads as null instead of 0. Unboxing a getter result without a null check throws
    // NullPointerException.
    @XmlElement(name = "Progress")
    protected Integer progress;
    @XmlElement(name = "QueuePosition")
    protected Integer queuePosition;
    @XmlElement(name = "QueueLength")
    protected Integer queueLength;
    @XmlElement(name = "DownloadURL")
    protected String downloadURL;
    // A Long holds sizes past Integer.MAX_VALUE (2147483647), for example a download of 3000000000
    // bytes.
    @XmlElement(name = "DownloadSize")
    protected Long downloadSize;
    @XmlElement(name = "Error")
    protected String error;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public void setProgress(Integer value) {
        this.progress = value;
    }

    public Integer getQueuePosition() {
        return this.queuePosition;
    }

    public void setQueuePosition(Integer value) {
        this.queuePosition = value;
    }

    public Integer getQueueLength() {
        return this.queueLength;
    }

    public void setQueueLength(Integer value) {
        this.queueLength = value;
    }

    public String getDownloadURL() {
        return this.downloadURL;
    }

    public void setDownloadURL(String value) {
        this.downloadURL = value;
    }

    public Long getDownloadSize() {
        return this.downloadSize;
    }

    public void setDownloadSize(Long value) {
        this.downloadSize = value;
    }

    public String getError() {
        return this.error;
    }

    public void setError(String value) {
        this.error = value;
    }
}
