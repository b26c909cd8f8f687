package com.symeno;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's push service. A message's data (type, id, title, message, meet_name_spl) becomes a
 * notification; tapping it opens MainActivity with those extras, and MainActivity opens the screen
 * the type names. Nothing is shown while the notification switch of the settings is "Off".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (new SessionManager(getApplicationContext()).getSavedNotificationCheck().equals("Off")) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity reads the other extras only when "type" is there, and then all of them.
        if (data.containsKey("type")) {
            for (String key : new String[]{"type", "id", "title", "message", "meet_name_spl"}) {
                intent.putExtra(key, data.containsKey(key) ? data.get(key) : "");
            }
        }
        String title = data.containsKey("title") ? data.get("title") : "";
        String message = data.containsKey("message") ? data.get("message") : "";
        MyNotificationManager.getInstance(getApplicationContext()).showSmallNotification(message, title, intent, null);
    }
}
