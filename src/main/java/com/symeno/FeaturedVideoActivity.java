package com.symeno;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.h.j;
import com.google.android.exoplayer2.h.l;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.m;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Plays one demo lecture. Extras: "youtube_code" (the video link), "title" and "url_type"; url_type
 * "2" is a YouTube link, any other value a video file played by the app's own player.
 */
public class FeaturedVideoActivity extends AppCompatActivity {

    /** The screen's title and the player's user agent; IntroVideoActivity gives its own. */
    String heading = "Demo Lectures", agent = "Exoplayer-featured";
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    String youtube_code, title, url_type;
    TextView titletv, titletxt, errortxt;
    PlayerView playerView;
    af simpleExoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        youtube_code = getIntent().getStringExtra("youtube_code");
        title = getIntent().getStringExtra("title");
        url_type = getIntent().getStringExtra("url_type");

        titletv = (TextView) findViewById(R.id.video_header_title);
        titletxt = (TextView) findViewById(R.id.video_title_text);
        errortxt = (TextView) findViewById(R.id.video_error_text);
        playerView = (PlayerView) findViewById(R.id.video_player_view);
        titletv.setText(heading);
        if (title != null) {
            titletxt.setText("" + Html.fromHtml(title));
        }
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (youtube_code == null || youtube_code.equals("")) {
            showError("This video cannot be played.");
        } else if ("2".equals(url_type)) {
            playYoutube(YoutubeFragment1.youtubeCode(youtube_code));
        } else {
            playFile(youtube_code);
        }
    }

    private void playYoutube(final String code) {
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

    private void playFile(String url) {
        findViewById(R.id.video_youtube_frame).setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        com.google.android.exoplayer2.k.k bandwidth_meter = new com.google.android.exoplayer2.k.k();
        com.google.android.exoplayer2.j.c_2 track_selector = new com.google.android.exoplayer2.j.c_2(new com.google.android.exoplayer2.j.a_2.a_3(bandwidth_meter));
        simpleExoPlayer = j_2.a(this, track_selector, new e_2());
        l mediaSource = new j.c_2(new m(this, agent)).a(Uri.parse(url));
        playerView.setPlayer(simpleExoPlayer);
        playerView.setKeepScreenOn(true);
        simpleExoPlayer.a(mediaSource);
        simpleExoPlayer.a(true);
    }

    private void showError(String message) {
        errortxt.setVisibility(View.VISIBLE);
        errortxt.setText(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.a(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.c();
        }
    }
}
