// Stand-in for the ExoPlayer video player (not served here): media read whole from a URI (ExtractorMediaSource).
package com.google.android.exoplayer2.h;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.k.DataSource;

import java.io.IOException;
import java.io.InputStream;

public final class j implements l
{

    private final Uri uri;
    private final DataSource dataSource;

    /** The stand-in does not demux and reports no loading events, so the last three are not used. */
    public j(Uri uri, DataSource dataSource, com.google.android.exoplayer2.e.c_2 extractorsFactory, Handler eventHandler, Object eventListener)
    {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    @Override
    public InputStream open() throws IOException
    {
        return dataSource.open(uri);
    }

    /** ExtractorMediaSource.Factory. */
    public static final class c_2
    {

        private final DataSource dataSource;

        public c_2(DataSource dataSource)
        {
            this.dataSource = dataSource;
        }

        /** createMediaSource(uri). */
        public l a(Uri uri)
        {
            return new j(uri, dataSource, null, null, null);
        }
    }
}
