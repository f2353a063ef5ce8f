// Stand-in for the PACS host (not part of this module): the file format of a medium.
package com.calretro.pacs.mcs.creator;

public enum MediaFormat
{
    /** an ISO 9660 image */
    ISO,
    /** a zip archive */
    ZIP
}
