// Stand-in for the PACS host (not part of this module): the kinds of medium the media creation service makes.
package com.calretro.pacs.mcs.creator;

public enum MediaType
{
    ISO(MediaFormat.ISO),
    ZIP(MediaFormat.ZIP);

    private final MediaFormat mediaFormat;

    MediaType(MediaFormat mediaFormat)
    {
        this.mediaFormat = mediaFormat;
    }

    public MediaFormat getMediaFormat()
    {
        return mediaFormat;
    }
}
