package app.live.ui;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.media.PlaybackGlue;

import java.util.ArrayList;

public class PlayWhenPreparedCallback extends PlaybackGlue.PlayerCallback {

    public final VideoSupportFragment fragment;

    public PlayWhenPreparedCallback(LivePlaybackFragment owner, VideoSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreparedStateChanged(PlaybackGlue transition) {
        // Acts only once d() is true. It then removes itself from the listener list, so the body
        // runs at most once.
        if (transition.isPrepared()) {
            PlaybackGlue arrayList = transition;
            if (arrayList != null) {
                arrayList.removePlayerCallback(this);
            }
            transition.play();
            fragment.hideControlsOverlay(true);
        }
    }
}
