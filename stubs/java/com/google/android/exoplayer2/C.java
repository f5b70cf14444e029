// Stand-in for ExoPlayer's C (the real library is not served here): the constants the stand-ins use.
package com.google.android.exoplayer2;

public final class C {

    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** An index that is not known. */
    public static final int INDEX_UNSET = -1;

    private C() {
    }
}
