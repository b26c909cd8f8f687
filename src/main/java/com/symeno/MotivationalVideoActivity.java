package com.symeno;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Plays one motivational video from YouTube. Extras: "youtube_code" (the YouTube video code) and
 * "title".
 */
public class MotivationalVideoActivity extends AppCompatActivity {
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    String youtube_code, title;
    TextView titletv, titletxt, errortxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        youtube_code = getIntent().getStringExtra("youtube_code");
        title = getIntent().getStringExtra("title");

        titletv = (TextView) findViewById(R.id.video_header_title);
        titletxt = (TextView) findViewById(R.id.video_title_text);
        errortxt = (TextView) findViewById(R.id.video_error_text);
        titletv.setText("Motivational Videos");
        if (title != null) {
            titletxt.setText("" + Html.fromHtml(title));
        }
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final String code = YoutubeFragment1.youtubeCode(youtube_code);
        if (code == null || code.equals("")) {
            showError("This video cannot be played.");
            return;
        }
        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.video_youtube_frame, playerFragment).commit();
        playerFragment.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                if (!wasRestored) {
                    player.loadVideo(code);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                showError("The video player could not start.");
            }
        });
    }

    private void showError(String message) {
        errortxt.setVisibility(View.VISIBLE);
        errortxt.setText(message);
    }
}
