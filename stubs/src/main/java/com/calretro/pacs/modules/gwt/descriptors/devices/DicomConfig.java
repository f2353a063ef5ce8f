// Stand-in for the PACS host (not part of this module): the DICOM settings of a DICOM device (kept with the device's settings).
package com.calretro.pacs.modules.gwt.descriptors.devices;

public class DicomConfig
{
    private TransferSyntax preferredTS;
    private String storescuFlags;
    private Boolean caseInsensitive;
    private Boolean emptyMatching;
    private AutoYesNo hardEdit;
    private String timeZone;
    private Boolean removePrivateTags;
    private Integer queryRetrieveLimit;
    private Integer sendTimeout;
    private Integer receiveTimeout;
    private Integer connectionTimeout;
    private Integer waitTimeout;
    private Boolean sendingUpdates;
    private Boolean propagateDelete;
    private Boolean keepAliveBetweenStudies;
    private Boolean cdWriter;
    private Boolean passJobInfo;
    private MigrationMode migrationMode;

    public void setPreferredTS(TransferSyntax preferredTS)
    {
        this.preferredTS = preferredTS;
    }

    public void setStorescuFlags(String storescuFlags)
    {
        this.storescuFlags = storescuFlags;
    }

    public void setCaseInsensitive(Boolean caseInsensitive)
    {
        this.caseInsensitive = caseInsensitive;
    }

    public void setEmptyMatching(Boolean emptyMatching)
    {
        this.emptyMatching = emptyMatching;
    }

    public void setHardEdit(AutoYesNo hardEdit)
    {
        this.hardEdit = hardEdit;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setRemovePrivateTags(Boolean removePrivateTags)
    {
        this.removePrivateTags = removePrivateTags;
    }

    public void setQueryRetrieveLimit(Integer queryRetrieveLimit)
    {
        this.queryRetrieveLimit = queryRetrieveLimit;
    }

    public void setSendTimeout(Integer sendTimeout)
    {
        this.sendTimeout = sendTimeout;
    }

    public void setReceiveTimeout(Integer receiveTimeout)
    {
        this.receiveTimeout = receiveTimeout;
    }

    public void setConnectionTimeout(Integer connectionTimeout)
    {
        this.connectionTimeout = connectionTimeout;
    }

    public void setWaitTimeout(Integer waitTimeout)
    {
        this.waitTimeout = waitTimeout;
    }

    public void setSendingUpdates(Boolean sendingUpdates)
    {
        this.sendingUpdates = sendingUpdates;
    }

    public void setPropagateDelete(Boolean propagateDelete)
    {
        this.propagateDelete = propagateDelete;
    }

    public void setKeepAliveBetweenStudies(Boolean keepAliveBetweenStudies)
    {
        this.keepAliveBetweenStudies = keepAliveBetweenStudies;
    }

    public void setCdWriter(Boolean cdWriter)
    {
        this.cdWriter = cdWriter;
    }

    public void setPassJobInfo(Boolean passJobInfo)
    {
        this.passJobInfo = passJobInfo;
    }

    public void setMigrationMode(MigrationMode migrationMode)
    {
        this.migrationMode = migrationMode;
    }
}
