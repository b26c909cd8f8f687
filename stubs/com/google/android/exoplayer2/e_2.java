// Stand-in for the ExoPlayer video player (not served here): the buffering settings (DefaultLoadControl); the stand-in player decodes nothing, so it buffers nothing.
package com.google.android.exoplayer2;

public final class e_2
{
}
