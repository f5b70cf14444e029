/*
 * Sends the tapped live match's bind-time position to selectChannel on the live player activity
 * held as the adapter's listener.
 */
package app.ui.list;

import android.view.View;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

public class LiveMatchClickListener implements View.OnClickListener {

    /**
     * Fixed when the row was bound.
     */
    public final int position;
    public final LiveMatchAdapter adapter;

    public LiveMatchClickListener(LiveMatchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is always the hosting live player activity.
        ((PlayerActivityPhoneLive) adapter.listener).selectChannel(position);
    }
}
