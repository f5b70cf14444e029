package app.player;

import android.content.Intent;
import android.os.Parcelable;

import com.galtania.zamtvbox.main.channel.ChannelFragment;
import com.galtania.zamtvbox.main.channel.ChannelVideoPlayActivity;

import d.n.x.e1;
import d.n.x.i1;
import d.n.x.l1;
import d.n.x.r0;

import app.model.Channel;
import app.tv.ads.AdManager;

import java.util.ArrayList;

public class ChannelItemClickListener implements r0 {
    public final ChannelFragment.ChannelGridFragment host;

    public ChannelItemClickListener(ChannelFragment.ChannelGridFragment host) {
        this.host = host;
    }

    @Override
    public void a(e1.a itemViewHolder, Object item,
                  l1.b rowViewHolder, Object row) {
        i1 clickedRow = (i1) row;

        // When showCount has reached lastShownTime, playback waits behind an interstitial and
        // showCount is not incremented on that path. Otherwise the count rises by one and playback
        // starts at once. ChannelPresenter makes the same check against lastShownTime + 2.
        if (AdManager.showCount >= AdManager.lastShownTime) {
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
