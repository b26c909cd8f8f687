// Stand-in for the ExoPlayer video player (not served here): the player's events (Player).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.h.x;
import com.google.android.exoplayer2.j.g;

public interface y
{

    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3;

    /** Player.EventListener; the stand-in player calls onPlayerStateChanged, onPlayerError and onPlaybackParametersChanged. */
    interface b_2
    {

        default void onTimelineChanged(ag timeline, Object manifest, int reason)
        {
        }

        default void onTracksChanged(x trackGroups, g trackSelections)
        {
        }

        default void onLoadingChanged(boolean isLoading)
        {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState)
        {
        }

        default void onRepeatModeChanged(int repeatMode)
        {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
        {
        }

        default void onPlayerError(h_2 error)
        {
        }

        default void onPositionDiscontinuity(int reason)
        {
        }

        default void onPlaybackParametersChanged(w playbackParameters)
        {
        }

        default void onSeekProcessed()
        {
        }
    }
}
