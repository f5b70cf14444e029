// Stand-in for ExoPlayer's PlaybackPreparer (the real library is not served here):
// the players implement it; the app's controller has no play button that would call it.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {

    void preparePlayback();
}
