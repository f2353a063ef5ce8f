package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="GenericResponse"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="StudyData" type="RecordType" minOccurs="0"/&gt;
 *         &lt;element name="ReportData" type="RecordListType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "studyData",
        "reportData"
})
@XmlRootElement(name = "GetStudyDataResponse")
public class GetStudyDataResponse
        extends GenericResponse {

    // Study data is optional and may be null. The element is written before any ReportData entries
    // because of propOrder.
    @XmlElement(name = "StudyData")
    protected RecordType studyData;
    // This field stays null until getReportData is first called, and JAXB fills it through that
    // same list.
    @XmlElement(name = "ReportData")
    protected List<RecordListType> reportData;

    /**
     * Gets the value of the studyData property.
     *
     * @return possible object is {@link RecordType }
     */
    public RecordType getStudyData() {
        return studyData;
    }

    /**
     * Sets the value of the studyData property.
     *
     * @param value allowed object is {@link RecordType }
     */
    public void setStudyData(RecordType value) {
        this.studyData = value;
    }

    /**
     * Gets the value of the reportData property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reportData property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReportData().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RecordListType }
     */
    public List<RecordListType> getReportData() {
        // The list is created on first access, so callers never receive null, even when no
        // ReportData elements were present.
        if (this.reportData == null) {
            // Because the list is created lazily, asking for it on an empty response leaves an
            // empty list in the object. An empty list marshals to no elements at all.
            this.reportData = new ArrayList<RecordListType>();
        }
        return this.reportData;
    }

}
