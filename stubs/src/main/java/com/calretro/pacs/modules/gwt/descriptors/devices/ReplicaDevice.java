// Stand-in for the PACS host (not part of this module): a replica device, a server that sends this one DICOM objects through the wormhole links (row of TARGETTBL, TYPE 'R').
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class ReplicaDevice extends BaseDevice
{
    private String hostIp;

    public String getHostIp()
    {
        return hostIp;
    }

    public void setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
    }
}
