// Stand-in for the PACS host (not part of this module): a replica device, a server that sends this one DICOM objects through the wormhole links (row of TARGETTBL, TYPE 'R').
package com.calretro.pacs.modules.gwt.descriptors.devices;

import java.util.Set;

public class ReplicaDevice extends BaseDevice
{
    private String hostIp;
    // cloud: the device's kind, the user its calls run as, the DICOM services it uses
    private String serviceUser;
    private Set<DicomService> services;

    public ReplicaDevice()
    {
        type = DeviceType.REPLICA;
    }

    public String getServiceUser()
    {
        return serviceUser;
    }

    public void setServiceUser(String serviceUser)
    {
        this.serviceUser = serviceUser;
    }

    public Set<DicomService> getServices()
    {
        return services;
    }

    public void setServices(Set<DicomService> services)
    {
        this.services = services;
    }

    public String getHostIp()
    {
        return hostIp;
    }

    public void setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
    }
}
