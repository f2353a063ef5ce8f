// Stand-in for the PACS host (not part of this module): access to the cloud DICOM stores; the one store is local, the study folders under STUDYDIR.
package com.calretro.cloud.pacs;

public class CloudAccess
{
    /** The DICOM store that holds study. */
    public CloudDicomStore getDicomStoreForStudy(String study)
    {
        return new CloudDicomStore();
    }
}
