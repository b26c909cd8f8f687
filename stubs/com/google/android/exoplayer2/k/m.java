// Stand-in for the ExoPlayer video player (not served here): reads media from files, content providers, assets or HTTP (DefaultDataSourceFactory).
package com.google.android.exoplayer2.k;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class m implements DataSource
{

    private final Context context;
    private final String userAgent;

    public m(Context context, String userAgent)
    {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException
    {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file"))
            return new FileInputStream(uri.getPath());
        if (scheme.equals("content") || scheme.equals("android.resource"))
            return context.getContentResolver().openInputStream(uri);
        if (scheme.equals("asset"))
            return context.getAssets().open(uri.getPath().substring(1));
        return new o(userAgent).open(uri);
    }
}
