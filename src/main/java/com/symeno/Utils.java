package com.symeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Patterns;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Today, in the server's date format (yyyy-MM-dd). */
    public static String getDateTime() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());
    }

    /** Whole days from one yyyy-MM-dd date to another, as text; negative once the second has passed. */
    public static String getCountOfDays(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        try {
            long diff = format.parse(to).getTime() - format.parse(from).getTime();
            return String.valueOf(Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The index of this very object in the list, or -1. A filtered adapter's item is the same
     * object as its entry in the full list, so rows with equal text keep their own index.
     */
    public static int indexOfSame(java.util.List<String> list, String item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** The video id of a YouTube link (watch?v=, youtu.be/, embed/), or null. */
    public static String extractYTId(String url) {
        Matcher matcher = Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([A-Za-z0-9_-]{6,})").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** A Glide target that shows the loaded bitmap with rounded corners of the given radius. */
    public static BitmapImageViewTarget getRoundedImageTarget(final Context context, final ImageView imageView, final float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
            }
        };
    }
}
