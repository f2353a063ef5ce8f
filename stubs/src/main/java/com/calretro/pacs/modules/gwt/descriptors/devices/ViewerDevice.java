// Stand-in for the PACS host (not part of this module): a viewer workstation (row of TARGETTBL, TYPE 'V').
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class ViewerDevice extends BaseDevice
{
    private String stationId;

    public ViewerDevice()
    {
        type = DeviceType.VIEWER;
    }

    public String getStationId()
    {
        return stationId;
    }

    public void setStationId(String stationId)
    {
        this.stationId = stationId;
    }
}
