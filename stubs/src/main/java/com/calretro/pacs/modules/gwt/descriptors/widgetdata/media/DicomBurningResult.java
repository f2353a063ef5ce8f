// Stand-in for the PACS host (not part of this module): the progress or outcome of a media creation session, as the media creation service reports it.
package com.calretro.pacs.modules.gwt.descriptors.widgetdata.media;

public class DicomBurningResult
{
    private final boolean complete;
    private final boolean resultOk;
    private final String url;
    private final long mediaSize;
    private final String errorMessage;
    private final int progress;
    private final int queuePosition;
    private final int queueLength;

    public DicomBurningResult(boolean complete, boolean resultOk, String url, long mediaSize, String errorMessage, int progress,
            int queuePosition, int queueLength)
    {
        this.complete = complete;
        this.resultOk = resultOk;
        this.url = url;
        this.mediaSize = mediaSize;
        this.errorMessage = errorMessage;
        this.progress = progress;
        this.queuePosition = queuePosition;
        this.queueLength = queueLength;
    }

    /** Done or failed. */
    public boolean isComplete()
    {
        return complete;
    }

    public boolean isResultOk()
    {
        return resultOk;
    }

    /** Where the finished medium is downloaded, a path on this server; null before it is done. */
    public String getUrl()
    {
        return url;
    }

    /** Bytes, or -1 when not known. */
    public long getMediaSize()
    {
        return mediaSize;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /** Percent done. */
    public int getProgress()
    {
        return progress;
    }

    /** Sessions ahead of this one in the creator's queue (0: being written), -1 when not queued. */
    public int getQueuePosition()
    {
        return queuePosition;
    }

    /** Sessions queued or being written, -1 when this one is not queued. */
    public int getQueueLength()
    {
        return queueLength;
    }
}
