// Stand-in for the ExoPlayer video player (not served here): the container readers (DefaultExtractorsFactory); the stand-in player does not demux.
package com.google.android.exoplayer2.e;

public final class c_2
{
}
