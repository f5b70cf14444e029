/*
 * Reload button handler set after a network failure. It repeats the channel request with the
 * callback's saved view and url.
 */
package app.live.phone;

import android.view.View;

public class FailureRetryListener implements View.OnClickListener {
    public final ChannelResponseCallback callback;

    public FailureRetryListener(ChannelResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadChannels(callback.view,callback.url);
    }

}
