package app.player;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * This behaves exactly like ChannelVideoListener. Only width and height reach the owner's
 * callback.
 */
public class ChannelVideoSizeListener implements SimpleExoPlayer.VideoListener{

    public final StreamPlayer owner;

    public ChannelVideoSizeListener(StreamPlayer owner) {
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
