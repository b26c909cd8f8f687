// Stand-in for Firebase Messaging (not served here): a push message, read from the extras of the intent that delivers it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage
{

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    /**
     * String extras are the data payload, except those of the notification part
     * ("gcm.notification.title", "gcm.notification.body").
     */
    public RemoteMessage(Bundle extras)
    {
        String title = null, body = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String))
                continue;
            if (key.equals("gcm.notification.title"))
                title = (String) value;
            else if (key.equals("gcm.notification.body"))
                body = (String) value;
            else
                data.put(key, (String) value);
        }
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData()
    {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification()
    {
        return notification;
    }

    public static final class Notification
    {

        private final String title, body;

        Notification(String title, String body)
        {
            this.title = title;
            this.body = body;
        }

        public String getTitle()
        {
            return title;
        }

        public String getBody()
        {
            return body;
        }
    }
}
