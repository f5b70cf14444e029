/*
 * Defers starting a channel until an interstitial has closed. owner is the click listener that
 * showed the ad and item is the clicked card. onDismissed casts item to Channel and opens
 * ChannelVideoPlayActivity with the same "channel" and "list_channel" extras as the listener's
 * direct path, and it does not change showCount.
 */
package app.player;

import android.content.Intent;
import android.os.Parcelable;

import com.galtania.zamtvbox.main.channel.ChannelVideoPlayActivity;

import app.model.Channel;
import app.tv.ads.AdManager;

import java.util.ArrayList;

public class ChannelPlayCallback implements AdManager.AdCloseCallback {
    public final ChannelItemClickListener owner;
    public final Object item;

    public ChannelPlayCallback(ChannelItemClickListener owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onDismissed() {
        Channel channel = (Channel) item;
        Intent intent = new Intent(owner.host.getActivity().getBaseContext(), ChannelVideoPlayActivity.class);
        intent.putExtra("channel", channel);
        intent.putParcelableArrayListExtra("list_channel",
                (ArrayList<? extends Parcelable>) owner.host.rootChannels);
        owner.host.startActivity(intent);
    }
}
