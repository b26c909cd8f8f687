// Stand-in for the ExoPlayer video player (not served here): the description of a track (Format).
package com.google.android.exoplayer2;

public final class n
{

    public final String sampleMimeType;
    public final String language;

    private n(String sampleMimeType, String language)
    {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }

    /** A text track (createTextSampleFormat). */
    public static n a(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags, String language, Object drmInitData, long subsampleOffsetUs)
    {
        return new n(sampleMimeType, language);
    }
}
