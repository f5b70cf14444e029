/*
 * Fallbacks for Metadata.Entry that report no wrapped metadata, so both the byte payload and its
 * Format come back null.
 */
package e.f.a.a.z;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

public final class a {
    public static byte[] $default$getWrappedMetadataBytes(Metadata.Entry entry) {
        return null;
    }

    public static Format $default$getWrappedMetadataFormat(Metadata.Entry entry) {
        return null;
    }
}
