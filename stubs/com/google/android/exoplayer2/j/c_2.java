// Stand-in for the ExoPlayer video player (not served here): the track selector (DefaultTrackSelector); the stand-in player plays the one track of a file.
package com.google.android.exoplayer2.j;

public final class c_2
{

    public c_2(a_2.a_3 trackSelectionFactory)
    {
    }
}
