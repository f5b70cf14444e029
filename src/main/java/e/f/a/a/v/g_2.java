/*
 * Static no-op fallbacks for AudioListener callbacks; each receives the listener as its first
 * argument, so calling one for an attribute, session id or volume change has no effect.
 */
package e.f.a.a.v;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

public final class g_2 {
    public static void $default$onAudioAttributesChanged(AudioListener listener, AudioAttributes audioAttributes) {
    }

    public static void $default$onAudioSessionId(AudioListener listener, int audioSessionId) {
    }

    public static void $default$onVolumeChanged(AudioListener listener, float volume) {
    }
}
