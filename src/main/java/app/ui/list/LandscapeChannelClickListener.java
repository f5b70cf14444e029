/*
 * Plays the tapped channel by passing its bind-time position straight to the phone player activity
 * held as the adapter's listener.
 */
package app.ui.list;

import android.view.View;

import com.galtania.zamtvbox.phone.PlayerActivityPhone;

public class LandscapeChannelClickListener implements View.OnClickListener {

    /**
     * Index into the adapter's channel list as of binding.
     */
    public final int position;
    public final LandscapeChannelAdapter adapter;

    public LandscapeChannelClickListener(LandscapeChannelAdapter channelAdapter, int pos) {
        adapter = channelAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // The listener is always the hosting player activity.
        ((PlayerActivityPhone) adapter.listener).playChannel(position);
    }
}
