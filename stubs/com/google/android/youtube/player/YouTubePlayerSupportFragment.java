// Stand-in for the YouTube Android player (not served here): a fragment that takes a video id and shows its play state (playing or paused, position) in words instead of the picture; a tap plays or pauses.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider
{

    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private TextView screen;
    /** The video, the position at the time "since" in milliseconds, and whether it is playing; kept across a restore. */
    private String videoId;
    private long position, since;
    private boolean playing, restored;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String id) {
            videoId = id;
            position = 0;
            since = SystemClock.elapsedRealtime();
            playing = id != null && VIDEO_ID.matcher(id).matches();
            update();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public static YouTubePlayerSupportFragment newInstance()
    {
        return new YouTubePlayerSupportFragment();
    }

    /** The listener hears from the player once the fragment's view is there. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener)
    {
        this.developerKey = developerKey;
        this.listener = listener;
        if (screen != null)
            deliver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("video")) {
            videoId = savedInstanceState.getString("video");
            position = savedInstanceState.getLong("position");
            restored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * getResources().getDisplayMetrics().density));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoId != null && VIDEO_ID.matcher(videoId).matches())
                    setPlaying(!playing);
            }
        });
        update();
        return screen;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (listener != null)
            deliver();
    }

    @Override
    public void onPause()
    {
        setPlaying(false);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (videoId != null) {
            outState.putString("video", videoId);
            outState.putLong("position", position());
        }
    }

    @Override
    public void onDestroyView()
    {
        screen.removeCallbacks(tick);
        screen = null;
        super.onDestroyView();
    }

    private void deliver()
    {
        YouTubePlayer.OnInitializedListener l = listener;
        listener = null;
        if (developerKey == null || developerKey.isEmpty())
            l.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        else
            l.onInitializationSuccess(this, player, restored);
    }

    private void setPlaying(boolean play)
    {
        position = position();
        since = SystemClock.elapsedRealtime();
        playing = play;
        update();
    }

    private long position()
    {
        return playing ? position + SystemClock.elapsedRealtime() - since : position;
    }

    private void update()
    {
        if (screen == null)
            return;
        screen.removeCallbacks(tick);
        if (videoId == null) {
            screen.setText("No video");
        } else if (!VIDEO_ID.matcher(videoId).matches()) {
            screen.setText("Cannot play: \"" + videoId + "\" is not a YouTube video id");
        } else {
            long ms = position();
            screen.setText(String.format(Locale.US, "YouTube %s: %s %d:%02d", videoId, playing ? "Playing" : "Paused", ms / 60000, ms / 1000 % 60));
            if (playing)
                screen.postDelayed(tick, 1000);
        }
    }
}
