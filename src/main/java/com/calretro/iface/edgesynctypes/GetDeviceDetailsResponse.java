/*
 * Extends GenericResponse with one device's configuration: identity and type, network address and
 * protocol, category, reporting and prior-relevancy settings, station, AE title, resource and
 * service lists, DICOM settings, SOP classes, mappings and a redirect URL. JAXB unmarshals the
 * fields directly and the class has only getters, so callers read it but cannot change its scalar
 * fields. Getters return the nested objects and lists themselves, not copies, so changing one
 * through a getter changes this response.
 */
package com.calretro.iface.edgesynctypes;

import com.calretro.iface.types.GenericResponse;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The settings of one device as the cloud holds them. Lists are null when the cloud sent none,
 * so that "none configured" stays apart from an empty list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "type",
    "hostname",
    "port",
    "protocol",
    "category",
    "user",
    "url",
    "ipRange",
    "allReport",
    "outboundMessages",
    "priorRelevancy",
    "priorIdType",
    "relevancyThreshold",
    "stationId",
    "mountMapping",
    "aeTitle",
    "relpriInbound",
    "relpriOutbound",
    "resources",
    "services",
    "dicomConf",
    "sopClasses",
    "drcMapping",
    "drcMappingOut",
    "redirUrl"
})
@XmlRootElement(name = "GetDeviceDetailsResponse")
public class GetDeviceDetailsResponse extends GenericResponse {

    protected String id;
    protected DeviceType type;
    protected String hostname;
    // Number wrappers such as port, relpriInbound and relevancyThreshold are null when absent, so
    // unboxing one without a check throws NullPointerException.
    protected Integer port;
    protected DeviceProtocol protocol;
    // The category is a nested object. Its parent is carried as an id and name inside it, not as
    // another Category.
    protected Category category;
    protected String user;
    protected String url;
    protected String ipRange;
    protected Boolean allReport;
    // Each entry holds a message type and its trigger events. Those events may be any TriggerEvent
    // subclass, chosen through the @XmlSeeAlso on TriggerEvent.
    protected List<WSOutbound> outboundMessages;
    protected Boolean priorRelevancy;
    protected String priorIdType;
    protected Integer relevancyThreshold;
    protected String stationId;
    // mountMapping uses StringKeyValuePair, whose key and value are both required strings.
    // resources uses KeyValuePair instead.
    protected List<StringKeyValuePair> mountMapping;
    protected String aeTitle;
    protected Integer relpriInbound;
    protected Integer relpriOutbound;
    protected List<KeyValuePair> resources;
    protected List<DicomService> services;
    // Null when the XML has no dicomConf element, and each field inside DicomConfig can be null as
    // well.
    protected DicomConfig dicomConf;
    protected List<DeviceSopClass> sopClasses;
    protected String drcMapping;
    protected String drcMappingOut;
    protected String redirUrl;

    public String getId() {
        return id;
    }

    public DeviceType getType() {
        return type;
    }

    public String getHostname() {
        return hostname;
    }

    public Integer getPort() {
        return port;
    }

    public DeviceProtocol getProtocol() {
        return protocol;
    }

    public Category getCategory() {
        return category;
    }

    public String getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }

    public String getIpRange() {
        return ipRange;
    }

    // Returns Boolean, not boolean, so null means the flag was not sent.
    public Boolean isAllReport() {
        return allReport;
    }

    public List<WSOutbound> getOutboundMessages() {
        return outboundMessages;
    }

    public Boolean isPriorRelevancy() {
        return priorRelevancy;
    }

    public String getPriorIdType() {
        return priorIdType;
    }

    public Integer getRelevancyThreshold() {
        return relevancyThreshold;
    }

    public String getStationId() {
        return stationId;
    }

    public List<StringKeyValuePair> getMountMapping() {
        return mountMapping;
    }

    public String getAeTitle() {
        return aeTitle;
    }

    public Integer getRelpriInbound() {
        return relpriInbound;
    }

    public Integer getRelpriOutbound() {
        return relpriOutbound;
    }

    public List<KeyValuePair> getResources() {
        return resources;
    }

    public List<DicomService> getServices() {
        return services;
    }

    public DicomConfig getDicomConf() {
        return dicomConf;
    }

    public List<DeviceSopClass> getSopClasses() {
        return sopClasses;
    }

    public String getDrcMapping() {
        return drcMapping;
    }

    public String getDrcMappingOut() {
        return drcMappingOut;
    }

    public String getRedirUrl() {
        return redirUrl;
    }

}
