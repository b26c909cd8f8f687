// Stand-in for the YouTube Android player (not served here): why a player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult
{
    DEVELOPER_KEY_INVALID
}
