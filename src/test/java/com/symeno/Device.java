package com.symeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.AppServer;
import server.Routing;

/**
 * Plays the device for the tests: the server stand-in behind the app's https, background work run
 * in place, and a finger on the screen.
 */
final class Device {

    private static AppServer server;

    static AppServer start() throws Exception {
        if (server == null) {
            server = new AppServer();
        }
        Routing.install(server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
