// Stand-in for the ExoPlayer video player (not served here): the timeline type of Player.EventListener; the stand-in player reports no timeline.
package com.google.android.exoplayer2;

public final class ag
{
}
