/*
 * Static no-op fallbacks for DefaultDrmSessionEventListener events: key load, removal and restore,
 * session acquire and release, and session manager errors. Each takes the listener first, and the
 * error variant receives the Exception but neither logs nor rethrows it.
 */
package e.f.a.a.w;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;

public final class j_2 {
    public static void $default$onDrmKeysLoaded(DefaultDrmSessionEventListener listener) {
    }

    public static void $default$onDrmKeysRemoved(DefaultDrmSessionEventListener listener) {
    }

    public static void $default$onDrmKeysRestored(DefaultDrmSessionEventListener listener) {
    }

    public static void $default$onDrmSessionAcquired(DefaultDrmSessionEventListener listener) {
    }

    public static void $default$onDrmSessionManagerError(DefaultDrmSessionEventListener listener, Exception error) {
    }

    public static void $default$onDrmSessionReleased(DefaultDrmSessionEventListener listener) {
    }
}
