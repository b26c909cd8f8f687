// Stand-in for the ExoPlayer video player (not served here): the error a player reports (ExoPlaybackException).
package com.google.android.exoplayer2;

public final class h_2 extends Exception
{

    h_2(Throwable cause)
    {
        super(cause);
    }
}
