// Stand-in for the PACS host (not part of this module): how a web-service device identifies studies when it rates priors (by study UID, or by accession number and patient ID).
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum PriorIdentifierType
{
    STUDY_UID, ACCESSION_NUMBER
}
