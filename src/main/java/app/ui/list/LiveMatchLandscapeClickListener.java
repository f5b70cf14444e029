/*
 * Hands a tapped landscape live row's bind-time position to the live player activity's
 * selectChannel.
 */
package app.ui.list;

import android.view.View;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

public class LiveMatchLandscapeClickListener implements View.OnClickListener {

    public final int position;
    /**
     * Read at click time, so the adapter's current listener is used.
     */
    public final LiveMatchLandscapeAdapter adapter;

    public LiveMatchLandscapeClickListener(LiveMatchLandscapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is always the hosting live player activity.
        ((PlayerActivityPhoneLive) adapter.listener).selectChannel(position);
    }
}
