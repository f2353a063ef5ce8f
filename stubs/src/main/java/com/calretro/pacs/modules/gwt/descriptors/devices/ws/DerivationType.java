// Stand-in for the PACS host (not part of this module): how a study was derived from others, as a web-service device's derivation trigger names it.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum DerivationType
{
    SPLIT, MERGE
}
