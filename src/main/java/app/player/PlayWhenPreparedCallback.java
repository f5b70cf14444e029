package app.player;

import androidx.leanback.media.PlaybackGlue;


/**
 * Runs once. The first time isPrepared() is true it removes itself from the glue's player callbacks and
 * then calls play(); later changes never reach it.
 */
public class PlayWhenPreparedCallback extends PlaybackGlue.PlayerCallback {
    public PlayWhenPreparedCallback(ChannelPlayerFragment fragment) {
    }

    @Override
    public void onPreparedStateChanged(PlaybackGlue glue) {
        if (glue.isPrepared()) {
            glue.removePlayerCallback(this);
            glue.play();
        }
    }
}
