// Stand-in for Firebase Messaging (not served here): the base of the app's push service; an intent started to it delivers a message or a new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Declared in the manifest with an intent filter for "com.google.firebase.MESSAGING_EVENT". An
 * intent with action "com.google.firebase.messaging.NEW_TOKEN" and a "token" extra calls
 * onNewToken; any other intent is a message whose extras are its payload (see RemoteMessage).
 * Both run one at a time on a background thread, as with the real service.
 */
public abstract class FirebaseMessagingService extends Service
{

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId)
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) {
                        if (FirebaseInstanceId.NEW_TOKEN.equals(intent.getAction()))
                            onNewToken(intent.getStringExtra("token"));
                        else if (intent.getExtras() != null)
                            onMessageReceived(new RemoteMessage(intent.getExtras()));
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        worker.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(RemoteMessage remoteMessage)
    {
    }

    public void onNewToken(String token)
    {
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }
}
