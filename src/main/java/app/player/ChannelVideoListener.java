package app.player;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Every size change is forwarded to the owner's callback along with the owner. Rotation and pixel
 * ratio are dropped.
 */
public class ChannelVideoListener implements SimpleExoPlayer.VideoListener {

    public final StreamPlayer owner;

    public ChannelVideoListener(StreamPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        owner.getCallback().onVideoSizeChanged(owner, width, height);
    }

    @Override
    public void onRenderedFirstFrame() {
    }
}
