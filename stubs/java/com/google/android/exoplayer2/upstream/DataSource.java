// Stand-in for ExoPlayer's DataSource (the real library is not served here):
// opens and closes media; the stand-in reads nothing.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    /** Opens the media; throws if it cannot be opened or the server does not answer 2xx. Returns its length, or -1. */
    long open(DataSpec dataSpec) throws IOException;

    /** Releases what open took; safe to call when open failed or was never called. */
    void close() throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
