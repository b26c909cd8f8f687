package com.symeno;

/**
 * Plays one introductory video. Extras: "youtube_code" (the video link), "title" and "url_type";
 * url_type "2" is a YouTube link, any other value a video file played by the app's own player.
 */
public class IntroVideoActivity extends FeaturedVideoActivity {

    {
        heading = "Introductory Videos";
        agent = "Exoplayer-intro";
    }
}
