package app.player;

import androidx.leanback.media.PlayerAdapter;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * This behaves exactly like ChannelVideoListener. Only width and height reach the owner's c
 * handler.
 */
public class ChannelVideoSizeListener implements SimpleExoPlayer.VideoListener{

    public final StreamPlayer owner;

    public ChannelVideoSizeListener(StreamPlayer owner) {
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
