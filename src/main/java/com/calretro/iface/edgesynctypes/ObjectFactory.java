package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds this registry through the XmlSeeAlso on the port type and uses it to learn every
 * class in this package. A new message or nested type added here without a factory method may not
 * be recognised when binding.
 */
@XmlRegistry
public class ObjectFactory {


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
        // Each method returns a new, empty instance with no shared state, so callers must fill in
        // all required content themselves.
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
        // Only the response object is created here. Its nested content starts unset and is
        // populated later, either by the caller or by unmarshalling.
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
        // Request objects built here carry none of the base fields inherited from the shared types
        // package until a caller sets them.
        return new GetDeviceDetailsRequest();
    }

    /**
     * Create an instance of {@link CommitmentNotificationRequest }
     * 
     */
    public CommitmentNotificationRequest createCommitmentNotificationRequest() {
        // List properties on this object start as null and are created lazily on first access
        // through the getter.
        return new CommitmentNotificationRequest();
    }

    /**
     * Create an instance of {@link CommitmentNotificationResponse }
     * 
     */
    public CommitmentNotificationResponse createCommitmentNotificationResponse() {
        // List properties on this object start as null and are created lazily on first access
        // through the getter.
        return new CommitmentNotificationResponse();
    }

    /**
     * Create an instance of {@link DerivationTriggerEvent }
     * 
     */
    public DerivationTriggerEvent createDerivationTriggerEvent() {
        // The trigger event types below each get their own factory method so JAXB can instantiate
        // every concrete event class by name.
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

}
