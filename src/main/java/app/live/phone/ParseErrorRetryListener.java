package app.live.phone;

import android.view.View;

/**
 * Reload handler used when the response could not be decrypted or parsed. It repeats the same url
 * on the same view.
 */
public class ParseErrorRetryListener implements View.OnClickListener {
    public final ChannelResponseCallback callback;

    public ParseErrorRetryListener(ChannelResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadChannels(callback.view,callback.url);
    }

}
