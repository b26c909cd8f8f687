// Stand-in for the ExoPlayer video player (not served here): the track-selection type of Player.EventListener; the stand-in player reports no tracks.
package com.google.android.exoplayer2.j;

public final class g
{
}
