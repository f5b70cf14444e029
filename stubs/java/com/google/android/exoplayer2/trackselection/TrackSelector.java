// Stand-in for ExoPlayer's TrackSelector (the real library is not served here):
// a type only; the stand-in selects no tracks.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
