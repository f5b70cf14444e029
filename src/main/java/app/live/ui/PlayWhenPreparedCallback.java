package app.live.ui;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.media.PlaybackGlue;

public class PlayWhenPreparedCallback extends PlaybackGlue.PlayerCallback {

    public final VideoSupportFragment fragment;

    public PlayWhenPreparedCallback(LivePlaybackFragment owner, VideoSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreparedStateChanged(PlaybackGlue glue) {
        // Acts only once isPrepared() is true. It then removes itself from the listener list, so the body
        // runs at most once.
        if (glue.isPrepared()) {
            glue.removePlayerCallback(this);
            glue.play();
            fragment.hideControlsOverlay(true);
        }
    }
}
