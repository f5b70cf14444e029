// Stand-in for ExoPlayer's DataSpec (the real library is not served here): what a DataSource opens, here just the uri.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
