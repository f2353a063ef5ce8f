package com.calretro.iface.edgesynctypes;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.calretro.iface.edgesynctypes package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _CategoryResourceNo_QNAME = new QName("http://iface.calretro.com/EdgeSyncTypes", "resourceNo");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.calretro.iface.edgesynctypes
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DeviceRegistrationRequest }
     * 
     */
    public DeviceRegistrationRequest createDeviceRegistrationRequest() {
        return new DeviceRegistrationRequest();
    }

    /**
     * Create an instance of {@link DeviceRegistrationResponse }
     * 
     */
    public DeviceRegistrationResponse createDeviceRegistrationResponse() {
        return new DeviceRegistrationResponse();
    }

    /**
     * Create an instance of {@link GetDeviceDetailsResponse }
     * 
     */
    public GetDeviceDetailsResponse createGetDeviceDetailsResponse() {
        return new GetDeviceDetailsResponse();
    }

    /**
     * Create an instance of {@link Category }
     * 
     */
    public Category createCategory() {
        return new Category();
    }

    /**
     * Create an instance of {@link StringKeyValuePair }
     * 
     */
    public StringKeyValuePair createStringKeyValuePair() {
        return new StringKeyValuePair();
    }

    /**
     * Create an instance of {@link WSOutbound }
     * 
     */
    public WSOutbound createWSOutbound() {
        return new WSOutbound();
    }

    /**
     * Create an instance of {@link KeyValuePair }
     * 
     */
    public KeyValuePair createKeyValuePair() {
        return new KeyValuePair();
    }

    /**
     * Create an instance of {@link DicomConfig }
     * 
     */
    public DicomConfig createDicomConfig() {
        return new DicomConfig();
    }

    /**
     * Create an instance of {@link DeviceSopClass }
     * 
     */
    public DeviceSopClass createDeviceSopClass() {
        return new DeviceSopClass();
    }

    /**
     * Create an instance of {@link GetDeviceDetailsRequest }
     * 
     */
    public GetDeviceDetailsRequest createGetDeviceDetailsRequest() {
        return new GetDeviceDetailsRequest();
    }

    /**
     * Create an instance of {@link DerivationTriggerEvent }
     * 
     */
    public DerivationTriggerEvent createDerivationTriggerEvent() {
        return new DerivationTriggerEvent();
    }

    /**
     * Create an instance of {@link ReportAcquisitionTriggerEvent }
     * 
     */
    public ReportAcquisitionTriggerEvent createReportAcquisitionTriggerEvent() {
        return new ReportAcquisitionTriggerEvent();
    }

    /**
     * Create an instance of {@link Status }
     * 
     */
    public Status createStatus() {
        return new Status();
    }

    /**
     * Create an instance of {@link StudyAcquisitionTriggerEvent }
     * 
     */
    public StudyAcquisitionTriggerEvent createStudyAcquisitionTriggerEvent() {
        return new StudyAcquisitionTriggerEvent();
    }

    /**
     * Create an instance of {@link StudyCorrectedTriggerEvent }
     * 
     */
    public StudyCorrectedTriggerEvent createStudyCorrectedTriggerEvent() {
        return new StudyCorrectedTriggerEvent();
    }

    /**
     * Create an instance of {@link StudyDeletedTriggerEvent }
     * 
     */
    public StudyDeletedTriggerEvent createStudyDeletedTriggerEvent() {
        return new StudyDeletedTriggerEvent();
    }

    /**
     * Create an instance of {@link StudyStatusTriggerEvent }
     * 
     */
    public StudyStatusTriggerEvent createStudyStatusTriggerEvent() {
        return new StudyStatusTriggerEvent();
    }

    /**
     * Create an instance of {@link StudyUpdateTriggerEvent }
     * 
     */
    public StudyUpdateTriggerEvent createStudyUpdateTriggerEvent() {
        return new StudyUpdateTriggerEvent();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://iface.calretro.com/EdgeSyncTypes", name = "resourceNo", scope = Category.class)
    public JAXBElement<Integer> createCategoryResourceNo(Integer value) {
        return new JAXBElement<Integer>(_CategoryResourceNo_QNAME, Integer.class, Category.class, ((Integer) value));
    }

}
