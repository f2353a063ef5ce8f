// Stand-in for the PACS host (not part of this module): a setting that is on, off or decided by the server.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum AutoYesNo
{
    AUTO, YES, NO
}
