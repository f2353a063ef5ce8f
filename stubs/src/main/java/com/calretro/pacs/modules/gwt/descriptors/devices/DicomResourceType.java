// Stand-in for the PACS host (not part of this module): the connection resources of a DICOM device (how many associations it may have at once, per direction).
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum DicomResourceType
{
    INBOUND, OUTBOUND
}
