// Stand-in for ExoPlayer's TrackGroupArray (the real library is not served here):
// a type only, for Player.EventListener.onTracksChanged.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
