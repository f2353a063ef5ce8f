/*
 * Defines the JAXB-bound GetStudyDataResponse: one StudyData record, followed by any number of
 * ReportData records. Each ReportData is a RecordType extended with KeyImage elements that give
 * object, file, frame, reference and a download URL. Fields are bound directly, and propOrder
 * fixes the order of elements in the XML.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "studyData", "reportData" })
@XmlRootElement(name = "GetStudyDataResponse")
public class GetStudyDataResponse extends GenericResponse {
	@XmlElement(name = "StudyData")
	protected RecordType studyData;
	@XmlElement(name = "ReportData")
	protected List<ReportData> reportData;

	public RecordType getStudyData() {
		return studyData;
	}

	public void setStudyData(RecordType value) {
		this.studyData = value;
	}

	// Created on first access so callers can add entries without a setter; if never read, it stays
	// null and no ReportData element is written.
	public List<ReportData> getReportData() {
		if (reportData == null) {
			reportData = new ArrayList<>();
		}
		return this.reportData;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "keyImage" })
	public static class ReportData extends RecordType {
		@XmlElement(name = "KeyImage")
		protected List<KeyImage> keyImage;

		// Lazily created in the same way as the report list, so key images are added through this
		// getter.
		public List<KeyImage> getKeyImage() {
			if (keyImage == null) {
				keyImage = new ArrayList<>();
			}
			return this.keyImage;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "object", "file", "frame", "reference", "downloadUrlBase" })
		public static class KeyImage {
			// CollapsedStringAdapter trims the value and collapses internal whitespace runs to
			// single spaces during marshalling and unmarshalling.
			@XmlElement(name = "Object", required = true)
			@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
			@XmlSchemaType(name = "token")
			protected String object;
			@XmlElement(name = "File", required = true)
			protected String file;
			// Primitive ints, so Frame and Reference are always written and default to 0 when
			// unset.
			@XmlElement(name = "Frame")
			protected int frame;
			@XmlElement(name = "Reference")
			protected int reference;
			// Required in the schema, along with Object and File.
			@XmlElement(name = "DownloadUrlBase", required = true)
			@XmlSchemaType(name = "anyURI")
			protected String downloadUrlBase;

			public String getObject() {
				return object;
			}

			public void setObject(String value) {
				this.object = value;
			}

			public String getFile() {
				return file;
			}

			public void setFile(String value) {
				this.file = value;
			}

			public int getFrame() {
				return frame;
			}

			public void setFrame(int value) {
				this.frame = value;
			}

			public int getReference() {
				return reference;
			}

			public void setReference(int value) {
				this.reference = value;
			}

			public String getDownloadUrlBase() {
				return downloadUrlBase;
			}

			public void setDownloadUrlBase(String value) {
				this.downloadUrlBase = value;
			}
		}
	}
}
