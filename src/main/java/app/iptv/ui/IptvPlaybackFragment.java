package app.iptv.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackBannerControlGlue;
import androidx.leanback.media.PlaybackGlue;

import app.model.IptvChannel;
import app.model.StreamSource;
import app.player.StreamPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the channel from the intent extras "channel" and "list_channel"; both must be present or
 * onCreate throws.
 */
public class IptvPlaybackFragment extends VideoSupportFragment {
    public VideoSupportFragmentGlueHost playbackHelper = new VideoSupportFragmentGlueHost(this);
    public IptvPlaybackGlue<StreamPlayer> playbackFragment;
    public IptvChannel channel;
    public List<IptvChannel> channelList;
    public String channelUrl;

    @Override
    public void onVideoSizeChanged(int width, int height) {

        View view = getView();
        SurfaceView surface = this.getSurfaceView();
        // The surface is sized to the fragment's whole view; the width and height arguments are
        // not used.
        ViewGroup.LayoutParams lp = surface.getLayoutParams();
        lp.height =  view.getHeight();
        lp.width = view.getWidth();
        surface.setLayoutParams(lp);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channel = getActivity().getIntent().getParcelableExtra("channel");
        channelList = getActivity().getIntent().getParcelableArrayListExtra("list_channel");
        TextView textView = (TextView) getActivity().findViewById(R.id.tv_notify);
        textView.setText("Đang tải kênh: " + channel.name);
        channelUrl = channel.url;


        this.hideControlsOverlay(true);
        StreamSource streamSource = new StreamSource(channelUrl, 1);
        ArrayList<StreamSource> streamSources = new ArrayList<>();
        streamSources.add(streamSource);

        StreamPlayer player = new StreamPlayer(getActivity(), streamSources);
        player.resumePosition = 0x80000000;
        String url = channel.url;
        Iterator<IptvChannel> iterator = channelList.iterator();
        int index = 0;
        // The loop stops on the first URL match. Example: with URLs [a, b, c] and url b the index
        // is 1; with no match it ends at 3.
        while (iterator.hasNext() && !iterator.next().url.equals(url)) {
            index++;
        }
        playbackFragment = new IptvPlaybackGlue<>(getActivity(), new int[]{10}, player, channelList, index);
        playbackFragment.setHost(playbackHelper);
        playbackFragment.setTitle(channel.name);
        playbackFragment.setSubtitle(channel.name);
        playbackFragment.getPlayerAdapter().playUri(Uri.parse(channelUrl));


        PlaybackGlue glue = this.playbackFragment;
        // If d() is already true the steps run now; otherwise PlaybackStateListener runs them
        // later and then removes itself.
        if (glue.isPrepared()) {
            glue.play();
            this.hideControlsOverlay(true);
        } else {
            glue.addPlayerCallback(new PlaybackStateListener(this,  this));
        }
        setBackgroundType(2);
    }

    @Override
    public void onPause() {
        PlaybackBannerControlGlue glue = this.playbackFragment;
        // Checked because onPause can run while playbackFragment is still null.
        if (glue != null) {
            glue.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (!this.playbackFragment.getPlayerAdapter().isPlaying()) {
            this.playbackFragment.getPlayerAdapter().play();
        }

        super.onResume();
    }


}
