// Stand-in for ExoPlayer's TrackSelectionArray (the real library is not served here):
// a type only, for Player.EventListener.onTracksChanged.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
