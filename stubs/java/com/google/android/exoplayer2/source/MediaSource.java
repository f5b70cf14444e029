// Stand-in for ExoPlayer's MediaSource (the real library is not served here): media the stand-in player can open.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * Stand-in only, not in the real interface: opens the media once and closes it again. Called by the player
     * off the main thread; throws if the media cannot be opened or does not answer 2xx.
     */
    void probe() throws IOException;
}
