package app.live.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackBannerControlGlue;
import androidx.leanback.media.PlaybackGlue;

import app.model.ActionItem;
import app.player.StreamPlayer;

import java.util.List;

public class LivePlaybackFragment extends VideoSupportFragment {

    public ActionItem channel;
    public List<ActionItem> channelList;
    public VideoSupportFragmentGlueHost playbackHelper = new VideoSupportFragmentGlueHost(this);
    public MatchPlaybackGlue<StreamPlayer> matchFragment;

    @Override
    public void onVideoSizeChanged(int i, int i2) {
        // Stretches S to the fragment view's current size. The two arguments are not used.
        ViewGroup.LayoutParams layoutParams = this.getSurfaceView().getLayoutParams();
        layoutParams.height = getView().getHeight();
        layoutParams.width = getView().getWidth();
        this.getSurfaceView().setLayoutParams(layoutParams);
    }

    @SuppressLint("WrongConstant")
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

        String title = channel.channels.get(0).url;
        hideControlsOverlay(true);
        final StreamPlayer video = new StreamPlayer(getActivity(), channel.channels);
        video.resumePosition = Integer.MIN_VALUE;

        MatchPlaybackGlue<StreamPlayer> presenter;
        //find current position in matchList
        int i = 0;
        // Uses the same homeTeam + awayTeam key as indexOfMatch. If nothing matches, i ends at the
        // list size.
        String currentMatchId = channel.homeTeam + channel.awayTeam;
        for(ActionItem item : channelList){
            if((item.homeTeam + item.awayTeam).equals(currentMatchId)){
                break;
            }
            ++i;
        }

        presenter = new MatchPlaybackGlue<>(getActivity(), new int[]{10}, video, channelList, i);

        matchFragment = presenter;
        presenter.setHost(playbackHelper);
        presenter.setTitle(channel.homeTeam);
        presenter.setSubtitle(channel.awayTeam);
        // Playback starts before the presenter's transition is checked below.
        presenter.getPlayerAdapter().playChannel(channel.channels.get(0));
        PlaybackGlue detailsTransition = presenter;
        // If d() is already true, the follow-up runs now. Otherwise PlayWhenPreparedCallback runs
        // it once later.
        if (detailsTransition.isPrepared()) {
            detailsTransition.play();
            hideControlsOverlay(true);
        } else {
            detailsTransition.addPlayerCallback(new PlayWhenPreparedCallback(this, this));
        }
        setBackgroundType(2);
    }

    @Override
    public void onPause() {
        PlaybackBannerControlGlue detailsTransition = matchFragment;
        if (detailsTransition != null) {
            detailsTransition.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Relies on matchFragment having been set in onCreate. q() is called only when i() is
        // false.
        if (!matchFragment.getPlayerAdapter().isPlaying()) {
            matchFragment.getPlayerAdapter().play();
        }
        super.onResume();
    }
}
