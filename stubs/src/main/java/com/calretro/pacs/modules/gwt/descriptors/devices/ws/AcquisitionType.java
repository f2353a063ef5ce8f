// Stand-in for the PACS host (not part of this module): how a study was acquired, as a web-service device's acquisition trigger names it.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum AcquisitionType
{
    ACQUIRE, IMPORT, RETRIEVE, ORDER
}
