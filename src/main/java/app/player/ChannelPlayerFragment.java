/*
 * Plays one channel in a Leanback video fragment. onCreate reads the channel and the channel list
 * from the activity's intent and builds a StreamPlayer for the channel's streams. It wraps that
 * player in a ChannelPlaybackGlue given the channel's index in the list, plays the first stream
 * and logs an analytics event. onActivityCreated then shows a loading notice naming the channel.
 * Playback pauses in onPause and restarts in onResume if the player is not playing.
 */
package app.player;

import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.luunstudio.zone.appone.R;

import app.model.Channel;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;

import java.util.List;

public class ChannelPlayerFragment extends VideoSupportFragment {
    public VideoSupportFragmentGlueHost glueHost = new VideoSupportFragmentGlueHost(this);
    public Channel channel;
    public List<Channel> channelList;
    /**
     * Assigned in onCreate; onResume dereferences it without a check, while onPause tolerates
     * null.
     */
    public ChannelPlaybackGlue<StreamPlayer> playerController;

    // Stretch the video surface over the whole fragment view.
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The width and height arguments are not read; the surface takes the fragment view's
        // current size, so the picture fills the view whatever the video's aspect ratio.
        View view = getView();
        SurfaceView surfaceView = getSurfaceView();
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.height = view.getHeight();
        layoutParams.width = view.getWidth();
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreate has already set channel, so its name is available here; the activity layout
        // must contain tv_notify.
        TextView tvNotify = getActivity().findViewById(R.id.tv_notify);
        tvNotify.setText("Đang tải kênh: " + channel.name);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry both extras, and channel.streams must hold at least one entry,
        // since get(0) is read below.
        this.channel = getActivity().getIntent().getParcelableExtra("channel");
        this.channelList = getActivity().getIntent().getParcelableArrayListExtra("list_channel");

        String streamUrl = channel.streams.get(0).url;

        this.hideControlsOverlay(true);

        StreamPlayer player = new StreamPlayer(getActivity(), channel.streams, channel.id, channel.name);
        player.audioStreamType = Integer.MIN_VALUE;


        int[] speeds = {10};

        String selectedID = channel.id;
        // Counts the entries before the first one whose id equals the selected id: for ids [a, b,
        // c] with b selected it ends at 1, and if no id matches it equals the list size.
        int currentIndex = 0;
        for (Channel c : channelList) {
            if (!c.id.equals(selectedID)) {
                currentIndex++;
            } else {
                break;
            }
        }

        ChannelPlaybackGlue<StreamPlayer> playerController = new ChannelPlaybackGlue<>(getActivity(), speeds, player, channelList, currentIndex);


        playerController.setHost(glueHost);

        playerController.setTitle(channel.name);
        playerController.setSubtitle(channel.description);
        playerController.getPlayerAdapter().playChannel(channel.streams.get(0));

        this.playerController = playerController;

        startPlayback(playerController);
        setBackgroundType(BG_LIGHT);

        // Playback has already been started above; any exception from analytics is only printed.
        // The event carries the channel id and the name joined with the Android release.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, channel.id);
            bundle.putString(FirebaseAnalytics.Param.CONTENT, channel.name + " - " + Build.VERSION.RELEASE);
            mFirebaseAnalytics.logEvent("zamtv_open_channel", bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (this.playerController != null) {
            this.playerController.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        StreamPlayer player = this.playerController.getPlayerAdapter();
        if (!player.isPlaying()) {
            player.play();
        }
        super.onResume();
    }

    public void startPlayback(PlaybackGlue glue) {
        // Playback starts immediately when isPrepared() holds. Otherwise it waits on a PlayWhenPreparedCallback
        // bound to this fragment.
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlayWhenPreparedCallback(this));
        }

    }
}
