/*
 * Static no-op fallbacks for AudioRendererEventListener callbacks covering decoder setup, enable
 * and disable, input format, session id and sink underrun; each takes the listener first and
 * ignores every argument.
 */
package e.f.a.a.v;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class h_2 {
    public static void $default$onAudioDecoderInitialized(AudioRendererEventListener listener, String decoderName, long timestampMs, long durationMs) {
    }

    public static void $default$onAudioDisabled(AudioRendererEventListener listener, DecoderCounters decoderCounters) {
    }

    public static void $default$onAudioEnabled(AudioRendererEventListener listener, DecoderCounters decoderCounters) {
    }

    public static void $default$onAudioInputFormatChanged(AudioRendererEventListener listener, Format format) {
    }

    public static void $default$onAudioSessionId(AudioRendererEventListener listener, int audioSessionId) {
    }

    /**
     * Like the others, this ignores its arguments, so an underrun routed here causes no logging or
     * state change.
     */
    public static void $default$onAudioSinkUnderrun(AudioRendererEventListener listener, int bufferSize, long bufferSizeMs, long elapsedMs) {
    }
}
