// Stand-in for the ExoPlayer video player (not served here): the playback speed (PlaybackParameters).
package com.google.android.exoplayer2;

public final class w
{

    public final float speed;

    public w(float speed)
    {
        this.speed = speed;
    }
}
