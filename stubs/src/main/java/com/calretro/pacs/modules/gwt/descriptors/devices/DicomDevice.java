// Stand-in for the PACS host (not part of this module): a DICOM device of one of the DICOM types (row of TARGETTBL; its services in DEVSERVTBL).
package com.calretro.pacs.modules.gwt.descriptors.devices;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DicomDevice extends BaseDevice
{
    private String aeTitle;
    private Integer relpriInbound;
    private Integer relpriOutbound;
    private Map<DicomResourceType, Integer> resources;
    private Set<DicomService> services;
    private DicomConfig dicomConf;
    private List<DeviceSopClass> sopClasses;
    private String drcMapping;
    private String drcMappingOut;
    private String redirUrl;
    private String redirProt;
    private String restOfConfig;

    public DicomDevice(DeviceType type)
    {
        this.type = type;
    }

    public String getAeTitle()
    {
        return aeTitle;
    }

    public void setAeTitle(String aeTitle)
    {
        this.aeTitle = aeTitle;
    }

    public void setRelpriInbound(Integer relpriInbound)
    {
        this.relpriInbound = relpriInbound;
    }

    public void setRelpriOutbound(Integer relpriOutbound)
    {
        this.relpriOutbound = relpriOutbound;
    }

    public void setResources(Map<DicomResourceType, Integer> resources)
    {
        this.resources = resources;
    }

    public Set<DicomService> getServices()
    {
        return services;
    }

    public void setServices(Set<DicomService> services)
    {
        this.services = services;
    }

    public void setDicomConf(DicomConfig dicomConf)
    {
        this.dicomConf = dicomConf;
    }

    public void setSopClasses(List<DeviceSopClass> sopClasses)
    {
        this.sopClasses = sopClasses;
    }

    public void setDrcMapping(String drcMapping)
    {
        this.drcMapping = drcMapping;
    }

    public void setDrcMappingOut(String drcMappingOut)
    {
        this.drcMappingOut = drcMappingOut;
    }

    public void setRedirUrl(String redirUrl)
    {
        this.redirUrl = redirUrl;
    }

    public void setRedirProt(String redirProt)
    {
        this.redirProt = redirProt;
    }

    /** Settings kept as they were written, beside the ones above. */
    public String getRestOfConfig()
    {
        return restOfConfig;
    }

    public void setRestOfConfig(String restOfConfig)
    {
        this.restOfConfig = restOfConfig;
    }
}
