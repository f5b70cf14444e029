// Stand-in for ExoPlayer's DefaultTrackSelector (the real library is not served here): a type only.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector() {
    }
}
