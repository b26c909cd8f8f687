// Stand-in for the ExoPlayer video player (not served here): the media a player is given (MediaSource).
package com.google.android.exoplayer2.h;

import java.io.IOException;
import java.io.InputStream;

public interface l
{

    /** Opens the media's bytes. */
    InputStream open() throws IOException;
}
