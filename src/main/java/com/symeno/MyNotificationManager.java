/*
 * Builds and posts the app's notifications: an activity PendingIntent, the default sound,
 * vibration, and a large icon fetched over HTTP, on the "my_channel_01" channel. getInstance hands
 * out one shared instance built from the first Context it receives; later contexts are ignored.
 * Ids come from a static counter, so each notification gets a new id rather than replacing the one
 * before.
 */
package com.symeno;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class MyNotificationManager {
    public static final int ID_BIG_NOTIFICATION = 234;
    public static final int ID_SMALL_NOTIFICATION = 235;
    public static MyNotificationManager mInstance;
    /**
     * Starts at 0 and getID pre-increments, so the first id is 1; being static, the sequence
     * starts again at 1 after a process restart.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(0);
    private Context mCtx;

    public MyNotificationManager(Context context) {
        this.mCtx = context;
    }

    public static int getID() {
        return notificationIdCounter.incrementAndGet();
    }

    public static synchronized MyNotificationManager getInstance(Context context) {
        MyNotificationManager myNotificationManager;
        synchronized (MyNotificationManager.class) {
            if (mInstance == null) {
                mInstance = new MyNotificationManager(context);
            }
            myNotificationManager = mInstance;
        }
        return myNotificationManager;
    }

    /**
     * Connects on the calling thread and blocks until the image is decoded. Any exception,
     * including Android's error for network use on the main thread, makes it return null, and
     * decodeStream also yields null for data it cannot decode. The nested finally blocks close the
     * stream before disconnecting.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void showSmallNotification(String message, String title, Intent intent, Bitmap bitmap) {
        // Each call uses its own notification id as the request code.
        int notificationId = getID();
        // A distinct request code keeps FLAG_UPDATE_CURRENT from rewriting the extras of
        // PendingIntents still held by earlier notifications.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this.mCtx, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        message = "<p style=\"color:red;\">&#11044</p>" + message;
        Uri soundUri = RingtoneManager.getDefaultUri(2);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.mCtx, "my_channel_01");
        mBuilder.setPriority(1);
        // setStyle keeps only the last style set, so the expanded view uses the BigPictureStyle
        // built from bitmap.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(title)));
        mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        // message, with the HTML prefix added above, becomes the content title and title becomes
        // the content text, while the ticker gets the raw HTML string. The large icon is fetched
        // over the network on every call.
        Notification notification = mBuilder.setSmallIcon(R.mipmap.logo).setTicker(message).setWhen(0L).setAutoCancel(true).setContentIntent(resultPendingIntent).setContentTitle(Html.fromHtml(message)).setSmallIcon(R.mipmap.logo).setLargeIcon(getBitmapfromUrl("https://pbs.twimg.com/profile_images/201782162/logo_400x400.png")).setContentText(Html.fromHtml(title)).setVibrate(new long[] { 1000, 1000 }).setSound(soundUri).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) this.mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Re-creating an existing channel id adds no second
        // channel, so this can run on every call, and it must come before notify so the builder's
        // channel id exists.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Course Hub Notification", 4);
            notificationChannel.setDescription("www.coursehub.example");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, notification);
    }
}
