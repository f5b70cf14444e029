/*
 * Opens the player for a tapped channel once the interstitial ad is dismissed. It launches the
 * same activity with the same extras as the direct path in ChannelItemClickListener, using that
 * listener's fragment and channel list. A change to the extras in one path has to be made in the
 * other as well.
 */
package app.live.phone;

import android.content.Intent;
import android.widget.AdapterView;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

import app.model.LiveMatch;
import app.tv.ads.AdManager;

import java.util.ArrayList;

public class ChannelPlayAction implements AdManager.AdCloseCallback {
    public final ChannelItemClickListener listener;
    public final AdapterView adapterView;
    public final int position;

    public ChannelPlayAction(ChannelItemClickListener listener, AdapterView adapterView, int position) {
        this.listener = listener;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public void onDismissed() {
        // The item is looked up in the adapter when the ad is dismissed, not when the tap
        // happened.
        LiveMatch ch = (LiveMatch) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(listener.callback.fragment.getActivity(), PlayerActivityPhoneLive.class);
        intent.putExtra("channel", ch);
        intent.putParcelableArrayListExtra("list_channel", (ArrayList) listener.channelList.channels);
        intent.putExtra("position", position);
        listener.callback.fragment.startActivity(intent);
    }
}
