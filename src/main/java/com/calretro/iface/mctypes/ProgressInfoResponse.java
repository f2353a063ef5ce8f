/*
 * XML message that reports a media job's state. Field-access binding writes Status, Progress and
 * DownloadURL in that order under the ProgressInfoResponse root element, alongside whatever
 * GenericResponse contributes.
 */
package com.calretro.iface.mctypes;

import com.calretro.iface.types.GenericResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "progress", "downloadURL" })
@XmlRootElement(name = "ProgressInfoResponse")
public class ProgressInfoResponse extends GenericResponse {

	// Bound as an xs:token, so surrounding whitespace is collapsed when the value is read.
	@XmlElement(name = "Status")
	@XmlSchemaType(name = "token")
	protected MediaStatus status;
	// Boxed so that the value can be absent; a null progress is left out of the XML.
	@XmlElement(name = "Progress")
	protected Integer progress;
	@XmlElement(name = "DownloadURL")
	protected String downloadURL;

	public MediaStatus getStatus() {
		return status;
	}

	public void setStatus(MediaStatus value) {
		this.status = value;
	}

	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer value) {
		this.progress = value;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String value) {
		this.downloadURL = value;
	}
}
