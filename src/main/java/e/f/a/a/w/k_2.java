/*
 * DRM session helpers: a fallback that reports clear samples may not be played without keys, and a
 * reference swap that moves one acquire/release pair from an old session to a new one.
 */
package e.f.a.a.w;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

public final class k_2 {
    public static boolean $default$playClearSamplesWithoutKeys(DrmSession session) {
        return false;
    }

    public static <T extends ExoMediaCrypto> void a(DrmSession<T> existingSession, DrmSession<T> newSession) {
        // Identical references are left alone, and either side may be null, which covers both a
        // first attach and a detach.
        if (existingSession != newSession) {
            if (newSession != null) {
                newSession.acquire();
            }
            if (existingSession != null) {
                existingSession.release();
            }
        }
    }
}
