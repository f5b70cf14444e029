package app.live.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;

import app.model.LiveMatch;
import app.player.StreamPlayer;

import java.util.List;

public class LivePlaybackFragment extends VideoSupportFragment {

    public LiveMatch channel;
    public List<LiveMatch> channelList;
    public VideoSupportFragmentGlueHost glueHost = new VideoSupportFragmentGlueHost(this);
    public MatchPlaybackGlue<StreamPlayer> playbackGlue;

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stretches the surface view to the fragment view's current size. The two arguments are not used.
        ViewGroup.LayoutParams layoutParams = this.getSurfaceView().getLayoutParams();
        layoutParams.height = getView().getHeight();
        layoutParams.width = getView().getWidth();
        this.getSurfaceView().setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match the extras written by PlayChannelAction. channel must hold at least one
        // channel.
        channel = getActivity().getIntent().getParcelableExtra("channel");
        channelList = getActivity().getIntent().getParcelableArrayListExtra("list_channel");
        //notify
        TextView textViewNotify = getActivity().findViewById(R.id.tv_notify);
        textViewNotify.setText("Đang tải trận: " + channel.homeTeam + " vs " + channel.awayTeam);

        String title = channel.streams.get(0).url;
        hideControlsOverlay(true);
        final StreamPlayer player = new StreamPlayer(getActivity(), channel.streams);
        player.audioStreamType = Integer.MIN_VALUE;

        MatchPlaybackGlue<StreamPlayer> glue;
        //find current position in matchList
        int currentIndex = 0;
        // Uses the same homeTeam + awayTeam key as indexOfMatch. If nothing matches, currentIndex ends at the
        // list size.
        String currentMatchId = channel.homeTeam + channel.awayTeam;
        for(LiveMatch item : channelList){
            if((item.homeTeam + item.awayTeam).equals(currentMatchId)){
                break;
            }
            ++currentIndex;
        }

        glue = new MatchPlaybackGlue<>(getActivity(), new int[]{10}, player, channelList, currentIndex);

        playbackGlue = glue;
        glue.setHost(glueHost);
        glue.setTitle(channel.homeTeam);
        glue.setSubtitle(channel.awayTeam);
        // Playback starts before the glue's prepared state is checked below.
        glue.getPlayerAdapter().playChannel(channel.streams.get(0));
        // If isPrepared() is already true, the follow-up runs now. Otherwise PlayWhenPreparedCallback runs
        // it once later.
        if (glue.isPrepared()) {
            glue.play();
            hideControlsOverlay(true);
        } else {
            glue.addPlayerCallback(new PlayWhenPreparedCallback(this, this));
        }
        setBackgroundType(BG_LIGHT);
    }

    @Override
    public void onPause() {
        if (playbackGlue != null) {
            playbackGlue.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Relies on playbackGlue having been set in onCreate. play() is called only when isPlaying()
        // is false.
        if (!playbackGlue.getPlayerAdapter().isPlaying()) {
            playbackGlue.getPlayerAdapter().play();
        }
        super.onResume();
    }
}
