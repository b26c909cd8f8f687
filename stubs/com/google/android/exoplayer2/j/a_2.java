// Stand-in for the ExoPlayer video player (not served here): adaptive track selection, of which only the factory is built.
package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.k.k;

public final class a_2
{

    private a_2()
    {
    }

    /** AdaptiveTrackSelection.Factory: the stand-in has a single track, so there is nothing to adapt. */
    public static final class a_3
    {

        public a_3(k bandwidthMeter)
        {
        }
    }
}
