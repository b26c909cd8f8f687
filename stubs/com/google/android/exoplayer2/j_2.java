// Stand-in for the ExoPlayer video player (not served here): makes players (ExoPlayerFactory).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.j.c_2;

public final class j_2
{

    private j_2()
    {
    }

    /** newSimpleInstance(context, trackSelector, loadControl). */
    public static af a(Context context, c_2 trackSelector, e_2 loadControl)
    {
        return new af();
    }
}
