// Stand-in for the ExoPlayer video player (not served here): a player (SimpleExoPlayer) that opens the media it is given and keeps the play state (playing or paused, position, speed) without decoding anything.
package com.google.android.exoplayer2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.h.l;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class af
{

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<y.b_2> listeners = new CopyOnWriteArrayList<>();
    private int state = y.STATE_IDLE;
    private boolean playWhenReady;
    private float speed = 1f;
    /** The position at the time "since", in milliseconds of media. */
    private long position, since;
    /** Counts prepare and release calls, so that a media check that comes back late is dropped. */
    private int generation;

    af()
    {
    }

    /** addListener. */
    public void a(y.b_2 listener)
    {
        listeners.add(listener);
    }

    /** prepare: buffering while the media is opened and read on a background thread; then ready, or idle with an error. */
    public void a(final l mediaSource)
    {
        final int prepared = ++generation;
        setState(y.STATE_BUFFERING);
        position = 0;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                try (InputStream in = mediaSource.open()) {
                    if (in == null || in.read() < 0)
                        failure = new IOException("the media is empty");
                } catch (IOException e) {
                    failure = e;
                }
                final IOException result = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepared != generation)
                            return;
                        if (result == null) {
                            setState(y.STATE_READY);
                            return;
                        }
                        h_2 error = new h_2(result);
                        for (y.b_2 listener : listeners)
                            listener.onPlayerError(error);
                        setState(y.STATE_IDLE);
                    }
                });
            }
        });
    }

    /** setPlayWhenReady. */
    public void a(boolean playWhenReady)
    {
        settle();
        if (this.playWhenReady == playWhenReady)
            return;
        this.playWhenReady = playWhenReady;
        for (y.b_2 listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, state);
    }

    /** setPlaybackParameters. */
    public void a(w parameters)
    {
        settle();
        speed = parameters.speed;
        for (y.b_2 listener : listeners)
            listener.onPlaybackParametersChanged(parameters);
    }

    /** seekTo: moves to the position, in milliseconds of media. */
    public void seekTo(long positionMs)
    {
        settle();
        position = positionMs;
    }

    /** release: stops for good and forgets the media and the listeners. */
    public void c()
    {
        settle();
        generation++;
        state = y.STATE_IDLE;
        listeners.clear();
    }

    /** Whether the position is moving: asked to play, and the media is ready. */
    public boolean isPlaying()
    {
        return playWhenReady && state == y.STATE_READY;
    }

    public int getPlaybackState()
    {
        return state;
    }

    public float getSpeed()
    {
        return speed;
    }

    public long getCurrentPosition()
    {
        settle();
        return position;
    }

    private void setState(int state)
    {
        settle();
        this.state = state;
        for (y.b_2 listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, state);
    }

    /** Moves the position on by the time played since the last change, at the current speed. */
    private void settle()
    {
        long now = SystemClock.elapsedRealtime();
        if (isPlaying())
            position += (long) ((now - since) * speed);
        since = now;
    }
}
