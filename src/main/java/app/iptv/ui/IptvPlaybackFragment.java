/*
 * Plays one IPTV channel full screen. onCreate reads the channel and the channel list from the
 * launching intent. It then builds a StreamPlayer with one source, the channel's URL, and wraps it
 * in an IptvPlaybackGlue that knows the channel's position in the list. Playback starts at once if
 * the glue is already prepared, or else when PlaybackStateListener sees it become prepared.
 * onPause and onResume pause and restart the player.
 */
package app.iptv.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;

import app.model.IptvChannel;
import app.model.StreamSource;
import app.player.StreamPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IptvPlaybackFragment extends VideoSupportFragment {
    public VideoSupportFragmentGlueHost glueHost = new VideoSupportFragmentGlueHost(this);
    public IptvPlaybackGlue<StreamPlayer> playbackGlue;
    public IptvChannel channel;
    public List<IptvChannel> channelList;
    public String channelUrl;

    @Override
    public void onVideoSizeChanged(int width, int height) {

        // The reported width and height are not used; the surface is stretched to the fragment
        // view's own size.
        View view = getView();
        SurfaceView surface = this.getSurfaceView();
        ViewGroup.LayoutParams lp = surface.getLayoutParams();
        lp.height =  view.getHeight();
        lp.width = view.getWidth();
        surface.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ChannelItemClickListener puts the extras channel and list_channel.
        channel = getActivity().getIntent().getParcelableExtra("channel");
        channelList = getActivity().getIntent().getParcelableArrayListExtra("list_channel");
        TextView textView = getActivity().findViewById(R.id.tv_notify);
        textView.setText("Đang tải kênh: " + channel.name);
        channelUrl = channel.url;


        this.hideControlsOverlay(true);
        StreamSource streamSource = new StreamSource(channelUrl, 1);
        ArrayList<StreamSource> streamSources = new ArrayList<>();
        streamSources.add(streamSource);

        StreamPlayer player = new StreamPlayer(getActivity(), streamSources);
        player.audioStreamType = Integer.MIN_VALUE;
        String url = channel.url;
        // Linear search for the channel's position by URL. Example: with URLs a, b, c and channel
        // b, index ends at 1. If no URL matches, index ends equal to the list size.
        Iterator<IptvChannel> iterator = channelList.iterator();
        int index = 0;
        while (iterator.hasNext() && !iterator.next().url.equals(url)) {
            index++;
        }
        playbackGlue = new IptvPlaybackGlue<>(getActivity(), new int[]{10}, player, channelList, index);
        playbackGlue.setHost(glueHost);
        playbackGlue.setTitle(channel.name);
        playbackGlue.setSubtitle(channel.name);
        playbackGlue.getPlayerAdapter().playUri(Uri.parse(channelUrl));


        // If isPrepared() is already true the steps run now; otherwise PlaybackStateListener runs them
        // later and then removes itself.
        if (playbackGlue.isPrepared()) {
            playbackGlue.play();
            this.hideControlsOverlay(true);
        } else {
            playbackGlue.addPlayerCallback(new PlaybackStateListener(this,  this));
        }
        setBackgroundType(BG_LIGHT);
    }

    @Override
    public void onPause() {
        // Checked because onPause can run while playbackGlue is still null.
        if (playbackGlue != null) {
            playbackGlue.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Assumes onCreate already built playbackGlue.
        if (!this.playbackGlue.getPlayerAdapter().isPlaying()) {
            this.playbackGlue.getPlayerAdapter().play();
        }

        super.onResume();
    }


}
