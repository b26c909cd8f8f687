// Stand-in for the YouTube Android player (not served here): a player of YouTube videos and how one is obtained.
package com.google.android.youtube.player;

public interface YouTubePlayer
{

    /** Loads the video with this id and plays it. */
    void loadVideo(String videoId);

    interface Provider
    {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener
    {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
