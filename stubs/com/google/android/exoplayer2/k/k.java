// Stand-in for the ExoPlayer video player (not served here): the bandwidth meter (DefaultBandwidthMeter) the track selection is given; the stand-in has one track, so it measures nothing.
package com.google.android.exoplayer2.k;

public final class k
{
}
