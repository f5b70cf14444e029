package app.iptv.ui;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.media.PlaybackGlue;

import java.util.ArrayList;

public class PlaybackStateListener extends PlaybackGlue.PlayerCallback {
    public final VideoSupportFragment owner;

    public PlaybackStateListener(IptvPlaybackFragment fragment, VideoSupportFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPreparedStateChanged(PlaybackGlue glue) {
        if (glue.isPrepared()) {
            PlaybackGlue callbacks = glue;
            if (callbacks != null) {
                // Unregisters itself first so the steps below run at most once.
                callbacks.removePlayerCallback(this);
            }

            glue.play();
            owner.hideControlsOverlay(true);

        }
    }
}
