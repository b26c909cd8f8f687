package com.symeno;

import android.net.Uri;
import android.support.v4.app.FragmentManager;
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
import com.google.android.exoplayer2.y;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * The page of the video screens: a heading, the video's title, an error line and a back arrow,
 * with a YouTube player or the app's own player for a video file or stream.
 */
public class VideoPage extends AppCompatActivity {
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    TextView titletv, titletxt, errortxt;
    PlayerView playerView;
    af simpleExoPlayer;

    /** Shows the layout with the heading and the title (HTML); the back arrow closes the screen. */
    void showPage(int layout, String heading, String title) {
        setContentView(layout);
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
    }

    void showError(String message) {
        errortxt.setVisibility(View.VISIBLE);
        errortxt.setText(message);
    }

    void playYoutube(String code) {
        playYoutube(getSupportFragmentManager(), R.id.video_youtube_frame, code, errortxt);
    }

    /** Plays a YouTube video code in the frame; a player that cannot start says so in errortxt. */
    static void playYoutube(FragmentManager manager, int frame, final String code, final TextView errortxt) {
        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        manager.beginTransaction().replace(frame, playerFragment).commit();
        playerFragment.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                if (!wasRestored) {
                    player.loadVideo(code);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                errortxt.setVisibility(View.VISIBLE);
                errortxt.setText("The video player could not start.");
            }
        });
    }

    /** Plays a video file or stream from position (ms) in the page's player; agent is its user agent. */
    void playFile(String url, String agent, long position, y.b_2... listeners) {
        com.google.android.exoplayer2.k.k bandwidth_meter = new com.google.android.exoplayer2.k.k();
        com.google.android.exoplayer2.j.c_2 track_selector = new com.google.android.exoplayer2.j.c_2(new com.google.android.exoplayer2.j.a_2.a_3(bandwidth_meter));
        simpleExoPlayer = j_2.a(this, track_selector, new e_2());
        l mediaSource = new j.c_2(new m(this, agent)).a(Uri.parse(url));
        playerView.setPlayer(simpleExoPlayer);
        playerView.setKeepScreenOn(true);
        for (y.b_2 listener : listeners) {
            simpleExoPlayer.a(listener);
        }
        simpleExoPlayer.a(mediaSource);
        simpleExoPlayer.seekTo(position);
        simpleExoPlayer.a(true);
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
