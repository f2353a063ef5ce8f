// Stand-in for the PACS host (not part of this module): whether a DICOM device takes part in a data migration, and on which side.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum MigrationMode
{
    NONE, SOURCE, TARGET
}
