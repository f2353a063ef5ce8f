// Stand-in for the PACS host (not part of this module): the transfer syntaxes a DICOM device may prefer.
package com.calretro.pacs.modules.gwt.descriptors.devices;

public enum TransferSyntax
{
    IMPLICIT_LITTLE_ENDIAN, EXPLICIT_LITTLE_ENDIAN, EXPLICIT_BIG_ENDIAN, JPEG_LOSSLESS, JPEG_BASELINE, JPEG2000_LOSSLESS, JPEG2000, RLE
}
