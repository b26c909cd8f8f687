// Stand-in for the ExoPlayer video player (not served here): the track-group type of Player.EventListener; the stand-in player reports no tracks.
package com.google.android.exoplayer2.h;

public final class x
{
}
