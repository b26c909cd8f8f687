// Stand-in for the ExoPlayer video player (not served here): what the data-source factories share (DataSource.Factory): opening the bytes behind a URI.
package com.google.android.exoplayer2.k;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource
{

    InputStream open(Uri uri) throws IOException;
}
