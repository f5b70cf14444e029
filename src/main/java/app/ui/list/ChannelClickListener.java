/*
 * Forwards a row tap to the adapter's current listener, passing the position fixed when the row
 * was bound.
 */
package app.ui.list;

import android.view.View;

public class ChannelClickListener implements View.OnClickListener {

    public final int position;
    public final ChannelAdapter adapter;

    public ChannelClickListener(ChannelAdapter channelAdapter, int pos) {
        adapter = channelAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(position);
    }
}
