/*
 * Static fallbacks for DrmSessionManager: prepare and release do nothing, and a request for a
 * placeholder session yields null, so no placeholder is supplied.
 */
package e.f.a.a.w;

import android.os.Looper;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public final class l_2 {
    public static DrmSession $default$acquirePlaceholderSession(DrmSessionManager manager, Looper looper, int type) {
        return null;
    }

    public static void $default$prepare(DrmSessionManager manager) {
    }

    public static void $default$release(DrmSessionManager manager) {
    }
}
