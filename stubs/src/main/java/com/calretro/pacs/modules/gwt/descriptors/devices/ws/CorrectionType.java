// Stand-in for the PACS host (not part of this module): how a study was corrected, as a web-service device's correction trigger names it.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum CorrectionType
{
    AUTO, LATE, MANUAL
}
