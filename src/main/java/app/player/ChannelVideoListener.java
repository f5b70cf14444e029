package app.player;

import androidx.leanback.media.PlayerAdapter;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Every size change is forwarded to the owner's c handler along with the owner. Rotation and pixel
 * ratio are dropped.
 */
public class ChannelVideoListener implements SimpleExoPlayer.VideoListener {

    public final StreamPlayer owner;

    public ChannelVideoListener(StreamPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        PlayerAdapter playerController = owner;
        playerController.getCallback().onVideoSizeChanged(playerController, width, height);
    }

    @Override
    public void onRenderedFirstFrame() {
    }
}
