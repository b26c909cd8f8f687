// Stand-in for Firebase Analytics (not served here): records the app's events in the device log instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public final class FirebaseAnalytics
{

    private static FirebaseAnalytics instance;

    private boolean enabled = true;
    private long minimumSessionMillis = 10000, sessionTimeoutMillis = 1800000;
    private long sessionStart = -1, lastEvent;
    private String userId;

    public static final class Param
    {

        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static final class Event
    {

        public static final String SELECT_CONTENT = "select_content";
    }

    private FirebaseAnalytics()
    {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /** Logs the event; a gap longer than the session timeout starts a new session, whose length is logged when it counts as engaged. */
    public synchronized void logEvent(String name, Bundle params)
    {
        if (!enabled)
            return;
        long now = SystemClock.elapsedRealtime();
        if (sessionStart < 0 || now - lastEvent > sessionTimeoutMillis) {
            if (sessionStart >= 0 && lastEvent - sessionStart >= minimumSessionMillis)
                Log.i("FirebaseAnalytics", "session of " + (lastEvent - sessionStart) + " ms ended");
            sessionStart = now;
            Log.i("FirebaseAnalytics", "session_start");
        }
        lastEvent = now;
        Log.i("FirebaseAnalytics", name + " " + (params == null ? "{}" : params.toString()) + " user=" + userId);
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public synchronized void setMinimumSessionDuration(long milliseconds)
    {
        minimumSessionMillis = milliseconds;
    }

    public synchronized void setSessionTimeoutDuration(long milliseconds)
    {
        sessionTimeoutMillis = milliseconds;
    }

    public synchronized void setUserId(String id)
    {
        userId = id;
    }

    public synchronized void setUserProperty(String name, String value)
    {
        if (enabled)
            Log.i("FirebaseAnalytics", "user property " + name + "=" + value + " user=" + userId);
    }
}
