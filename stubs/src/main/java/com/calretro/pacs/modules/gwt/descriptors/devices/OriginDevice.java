// Stand-in for the PACS host (not part of this module): an origin device, a server whose wormhole calls (StoreDicomObject, RepohandlerCallback) this one accepts (row of TARGETTBL, TYPE 'O').
package com.calretro.pacs.modules.gwt.descriptors.devices;

import java.util.Map;

public class OriginDevice extends BaseDevice
{
    private String hostIp;
    // cloud: the device's kind, the user its calls run as
    private String serviceUser;

    public OriginDevice()
    {
        type = DeviceType.ORIGIN;
    }

    public String getServiceUser()
    {
        return serviceUser;
    }

    public void setServiceUser(String serviceUser)
    {
        this.serviceUser = serviceUser;
    }
    /** The origin's repository mounts: the mount as the origin names it -> where it is mounted here. */
    private Map<String, String> mountMap;

    public String getHostIp()
    {
        return hostIp;
    }

    public void setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
    }

    public Map<String, String> getMountMap()
    {
        return mountMap;
    }

    public void setMountMap(Map<String, String> mountMap)
    {
        this.mountMap = mountMap;
    }
}
