// Stand-in for ExoPlayer's ExoPlaybackException (the real library is not served here):
// a media source that could not be opened.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /** The error came from loading the media. */
    public static final int TYPE_SOURCE = 0;

    /** The type of the error. */
    public final int type;
    /** The renderer that failed, or {@link C#INDEX_UNSET} when the error is not a renderer's. */
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, C.INDEX_UNSET);
    }
}
