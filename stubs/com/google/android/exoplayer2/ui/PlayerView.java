// Stand-in for the ExoPlayer video player (not served here): the player's view, which shows the play state in words instead of the picture.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;

import java.util.Locale;

/** Its children from the layout lie over the state line, which a tap on plays or pauses. */
public class PlayerView extends FrameLayout
{

    private final TextView status;
    private af player;
    private String failure;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (player != null && player.isPlaying())
                postDelayed(this, 500);
        }
    };

    public PlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        status.setPadding(pad, pad, pad, pad);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null)
                    player.a(!player.isPlaying());
            }
        });
        update();
    }

    public void setPlayer(af player)
    {
        this.player = player;
        failure = null;
        player.a(new y.b_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState != y.STATE_IDLE)
                    failure = null;
                removeCallbacks(tick);
                tick.run();
            }

            @Override
            public void onPlayerError(h_2 error) {
                failure = String.valueOf(error.getCause().getMessage());
            }

            @Override
            public void onPlaybackParametersChanged(w playbackParameters) {
                update();
            }
        });
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void update()
    {
        String state;
        long ms = 0;
        if (player == null) {
            state = "No video";
        } else {
            ms = player.getCurrentPosition();
            if (failure != null)
                state = "Cannot play: " + failure;
            else if (player.getPlaybackState() == y.STATE_BUFFERING)
                state = "Loading";
            else if (player.getPlaybackState() == y.STATE_IDLE)
                state = "Stopped";
            else
                state = player.isPlaying() ? "Playing" : "Paused";
        }
        String time = String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
        String speed = player == null ? "" : String.format(Locale.US, " at %sx", trim(player.getSpeed()));
        status.setText(state + " " + time + speed);
    }

    private static String trim(float speed)
    {
        return speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed);
    }
}
