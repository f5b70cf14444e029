package app.player;

import java.util.ArrayList;
import androidx.leanback.media.PlaybackGlue;


/**
 * Runs once. The first time d() is true it removes itself from transition.e_3 and then calls e();
 * later transitions never reach it.
 */
public class PlayWhenPreparedCallback extends PlaybackGlue.PlayerCallback {
    public PlayWhenPreparedCallback(ChannelPlayerFragment fragment) {
    }

    @Override
    public void onPreparedStateChanged(PlaybackGlue transition) {
        if (transition.isPrepared()) {
            PlaybackGlue listeners = transition;
            if (listeners != null) {
                listeners.removePlayerCallback(this);
            }
            transition.play();
        }
    }
}
