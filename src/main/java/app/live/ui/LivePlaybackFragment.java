package app.live.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import d.n.q.g0;
import d.n.q.h0;
import d.n.s.c_2;
import d.n.s.f_2;

import app.model.ActionItem;
import app.player.StreamPlayer;

import java.util.List;

public class LivePlaybackFragment extends g0 {

    public ActionItem channel;
    public List<ActionItem> channelList;
    public h0 playbackHelper = new h0(this);
    public MatchSelectorPresenter<StreamPlayer> matchFragment;

    @Override
    public void m(int i, int i2) {
        // Stretches S to the fragment view's current size. The two arguments are not used.
        ViewGroup.LayoutParams layoutParams = this.S.getLayoutParams();
        layoutParams.height = getView().getHeight();
        layoutParams.width = getView().getWidth();
        this.S.setLayoutParams(layoutParams);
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
        s(false, true);
        final StreamPlayer video = new StreamPlayer(getActivity(), channel.channels);
        video.resumePosition = Integer.MIN_VALUE;

        MatchSelectorPresenter<StreamPlayer> presenter;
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

        presenter = new MatchSelectorPresenter<>(getActivity(), new int[]{10}, video, channelList, i);

        matchFragment = presenter;
        presenter.f(playbackHelper);
        presenter.s(channel.homeTeam);
        presenter.r(channel.awayTeam);
        // Playback starts before the presenter's transition is checked below.
        presenter.f.playChannel(channel.channels.get(0));
        f_2 detailsTransition = presenter;
        // If d() is already true, the follow-up runs now. Otherwise ChannelSelectionCallback runs
        // it once later.
        if (detailsTransition.d()) {
            detailsTransition.e();
            s(false, true);
        } else {
            detailsTransition.b(new ChannelSelectionCallback(this, this));
        }
        o(2);
    }

    @Override
    public void onPause() {
        c_2 detailsTransition = matchFragment;
        if (detailsTransition != null) {
            detailsTransition.o();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Relies on matchFragment having been set in onCreate. q() is called only when i() is
        // false.
        if (!matchFragment.f.i()) {
            matchFragment.f.q();
        }
        super.onResume();
    }
}
