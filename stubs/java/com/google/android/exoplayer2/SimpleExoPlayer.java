// Stand-in for ExoPlayer's SimpleExoPlayer (the real library is not served here): opens the media once over HTTP
// and reports READY or an error; it decodes and draws nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public class SimpleExoPlayer extends BasePlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Bumped by every prepare, stop and release, so that only the latest open reports. */
    private int loadId;

    SimpleExoPlayer() {
    }

    /**
     * Opens the source on a background thread. A 2xx answer reports STATE_READY, anything else reports an
     * ExoPlaybackException; both on the main thread. The two flags are accepted and not used.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        playbackState = STATE_BUFFERING;
        final MediaSource source = mediaSource;
        final int id = ++loadId;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    source.probe();
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new IOException(e);
                }
                final IOException result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(id, result);
                    }
                });
            }
        }, "SimpleExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    private void report(int id, IOException error) {
        if (released || id != loadId) {
            return;
        }
        if (error == null) {
            playbackState = STATE_READY;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
            }
        } else {
            playbackState = STATE_IDLE;
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (EventListener listener : listeners) {
                listener.onPlayerError(exception);
            }
        }
    }

    /** Opens the last source again, if the player is idle after an error. */
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            prepare(mediaSource, false, false);
        }
    }

    /** Drops any pending report; with reset the source is forgotten too, so retry does nothing. */
    public void stop(boolean reset) {
        loadId++;
        playbackState = STATE_IDLE;
        if (reset) {
            mediaSource = null;
        }
    }

    public void stop() {
        stop(false);
    }

    public void release() {
        stop(true);
        released = true;
        listeners.clear();
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Always 0: nothing plays. */
    public long getCurrentPosition() {
        return 0;
    }

    /** Always {@link C#TIME_UNSET}: nothing is parsed. */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    /** Does nothing: the position stays 0. */
    public void seekTo(long positionMs) {
    }

    /** Does nothing: nothing is drawn. */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    /** Does nothing: nothing is heard. */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    /** Does nothing: nothing is heard. */
    public void setAudioStreamType(int streamType) {
    }

    /** The video listeners. No frame is decoded, so they are never called. */
    private final java.util.concurrent.CopyOnWriteArraySet<VideoListener> videoListeners = new java.util.concurrent.CopyOnWriteArraySet<>();

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /** Replaces all video listeners with this one. */
    public void setVideoListener(VideoListener listener) {
        videoListeners.clear();
        if (listener != null) {
            addVideoListener(listener);
        }
    }

    /** Video size and first-frame events. Every method does nothing unless overridden. */
    public interface VideoListener {

        default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio) {
        }

        default void onRenderedFirstFrame() {
        }
    }

    public static final class Builder {

        /** The context is accepted and not used. */
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
