// Stand-in for ExoPlayer's Player (the real library is not served here):
// states, the event listener and the calls the app makes.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** Nothing is prepared, or preparing failed, or the player was stopped. */
    int STATE_IDLE = 1;
    /** The media is being opened. */
    int STATE_BUFFERING = 2;
    /** The media answered and can play. */
    int STATE_READY = 3;
    /** The media played to its end. */
    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    int getPlaybackState();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /** Player events, delivered on the main thread. Every method does nothing unless overridden. */
    interface EventListener {

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
