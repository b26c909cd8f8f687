package com.symeno;

import android.os.Bundle;
import android.view.View;

/**
 * Plays one demo lecture. Extras: "youtube_code" (the video link), "title" and "url_type"; url_type
 * "2" is a YouTube link, any other value a video file played by the app's own player.
 */
public class FeaturedVideoActivity extends VideoPage {

    /** The screen's title and the player's user agent; IntroVideoActivity gives its own. */
    String heading = "Demo Lectures", agent = "Exoplayer-featured";

    String youtube_code, title, url_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youtube_code = getIntent().getStringExtra("youtube_code");
        title = getIntent().getStringExtra("title");
        url_type = getIntent().getStringExtra("url_type");
        showPage(R.layout.activity_video_page, heading, title);

        if (youtube_code == null || youtube_code.equals("")) {
            showError("This video cannot be played.");
        } else if ("2".equals(url_type)) {
            playYoutube(YoutubeFragment1.youtubeCode(youtube_code));
        } else {
            findViewById(R.id.video_youtube_frame).setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playFile(youtube_code, agent, 0);
        }
    }
}
