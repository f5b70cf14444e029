/*
 * One-shot glue callback: when the glue becomes prepared, it removes itself, starts playback and
 * hides the owner's controls overlay. The first constructor argument is not kept.
 */
package app.iptv.ui;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.media.PlaybackGlue;

public class PlaybackStateListener extends PlaybackGlue.PlayerCallback {
    public final VideoSupportFragment owner;

    public PlaybackStateListener(IptvPlaybackFragment fragment, VideoSupportFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPreparedStateChanged(PlaybackGlue glue) {
        if (glue.isPrepared()) {
            glue.removePlayerCallback(this);

            glue.play();
            owner.hideControlsOverlay(true);

        }
    }
}
