package app.player;

import android.content.Intent;
import android.os.Parcelable;

import com.galtania.zamtvbox.main.channel.ChannelFragment;
import com.galtania.zamtvbox.main.channel.ChannelVideoPlayActivity;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.model.Channel;
import app.tv.ads.AdManager;

import java.util.ArrayList;

public class ChannelItemClickListener implements OnItemViewClickedListener {
    public final ChannelFragment.ChannelGridFragment host;

    public ChannelItemClickListener(ChannelFragment.ChannelGridFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                  RowPresenter.ViewHolder rowViewHolder, Row row) {

        // When showCount has reached adInterval, playback waits behind an interstitial and
        // showCount is not incremented on that path. Otherwise the count rises by one and playback
        // starts at once. ChannelPlaybackGlue makes the same check against adInterval + 2.
        if (AdManager.showCount >= AdManager.adInterval) {
            AdManager.getInstance().showInterstitial(new ChannelPlayCallback(this, item));
        } else {
            AdManager.showCount += 1;
            Channel channel = (Channel) item;
            Intent intent = new Intent(this.host.getActivity().getBaseContext(), ChannelVideoPlayActivity.class);
            intent.putExtra("channel", channel);
            intent.putParcelableArrayListExtra("list_channel",
                    (ArrayList<? extends Parcelable>) this.host.rootChannels);
            this.host.startActivity(intent);
        }
    }
}
