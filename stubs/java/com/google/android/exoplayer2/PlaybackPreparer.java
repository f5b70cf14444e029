// Stand-in for ExoPlayer's PlaybackPreparer (the real library is not served here):
// called by PlayerView's play button when the player is idle.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {

    void preparePlayback();
}
