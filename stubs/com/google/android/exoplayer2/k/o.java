// Stand-in for the ExoPlayer video player (not served here): reads media over HTTP (DefaultHttpDataSourceFactory).
package com.google.android.exoplayer2.k;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class o implements DataSource
{

    private final String userAgent;

    public o(String userAgent)
    {
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        int code = connection.getResponseCode();
        if (code / 100 != 2)
            throw new IOException("HTTP " + code + " for " + uri);
        return connection.getInputStream();
    }
}
