/*
 * No-op fallback for the seek-finished notification of BinarySearchSeeker.TimestampSeeker.
 */
package e.f.a.a.x;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class a {
    public static void $default$onSeekFinished(BinarySearchSeeker.TimestampSeeker seeker) {
    }
}
