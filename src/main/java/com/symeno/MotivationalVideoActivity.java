package com.symeno;

import android.os.Bundle;

/**
 * Plays one motivational video from YouTube. Extras: "youtube_code" (the YouTube video code) and
 * "title".
 */
public class MotivationalVideoActivity extends VideoPage {

    String youtube_code, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youtube_code = getIntent().getStringExtra("youtube_code");
        title = getIntent().getStringExtra("title");
        showPage(R.layout.activity_video_page, "Motivational Videos", title);

        final String code = YoutubeFragment1.youtubeCode(youtube_code);
        if (code == null || code.equals("")) {
            showError("This video cannot be played.");
            return;
        }
        playYoutube(code);
    }
}
