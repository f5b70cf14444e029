package app.live.phone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

import app.model.LiveMatch;
import app.model.ChannelList;
import app.tv.ads.AdManager;

import java.util.ArrayList;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    public final ChannelResponseCallback callback;
    public final ChannelList channelList;

    public ChannelItemClickListener(ChannelResponseCallback callback, ChannelList channelList) {
        this.callback = callback;
        this.channelList = channelList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Once showCount reaches adInterval, the channel opens only after the interstitial is
        // dismissed. Below that threshold it opens at once and the counter goes up. The counter is
        // not reset here.
        if(AdManager.showCount >= AdManager.adInterval) {
            AdManager.getInstance().showInterstitial(new ChannelPlayAction(this, parent, position));
        }else {
            AdManager.showCount++;
            LiveMatch ch = (LiveMatch) parent.getAdapter().getItem(position);
            Intent intent = new Intent(callback.fragment.getActivity(), PlayerActivityPhoneLive.class);
            intent.putExtra("channel", ch);
            // The whole channel list travels with the chosen item. The raw cast requires channels
            // to be an ArrayList of Parcelable items, or it throws.
            intent.putParcelableArrayListExtra("list_channel", (ArrayList) channelList.channels);
            intent.putExtra("position", position);
            callback.fragment.startActivity(intent);
        }

    }
}
