// Stand-in for the PACS host (not part of this module): the DICOM services a device may use with this server (codes as in DEVSERVTBL.SERVICE).
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum DicomService
{
    STORE("STORE"), FIND("FIND"), MOVE("MOVE"), GET("GET"), COMMIT("COMMIT"), WORKLIST("WORKLIST");

    private final String serviceCode;

    DicomService(String serviceCode)
    {
        this.serviceCode = serviceCode;
    }

    public String getServiceCode()
    {
        return serviceCode;
    }

    /** The service of that code; null when there is none. */
    public static DicomService getByServiceCode(String code)
    {
        for (DicomService service : values())
            if (service.serviceCode.equals(code))
                return service;
        return null;
    }
}
