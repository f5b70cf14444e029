/*
 * Ad-dismiss callback that, after the interstitial closes, opens LiveVideoPlayActivity for one
 * match. It passes the match as "channel" and the fragment's channelList as "list_channel", the
 * extra keys LivePlaybackFragment reads back.
 */
package app.live.ui;

import android.content.Intent;

import com.galtania.zamtvbox.main.live.LiveFragment;
import com.galtania.zamtvbox.main.live.LiveVideoPlayActivity;

import app.model.LiveMatch;
import app.tv.ads.AdManager;

import java.util.ArrayList;

public class PlayChannelAction implements AdManager.AdCloseCallback {

    public final LiveFragment fragment;
    public final Object item;

    public PlayChannelAction(LiveFragment fragment, Object item){
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onDismissed() {
        // item must be an LiveMatch, or the cast throws.
        LiveMatch channelPlay = ((LiveMatch) item);
        final Intent intent = new Intent(fragment.getActivity().getBaseContext(),
                LiveVideoPlayActivity.class);
        intent.putExtra("channel", channelPlay);
        // The raw cast needs the list object to be an ArrayList at runtime, or it throws.
        intent.putParcelableArrayListExtra("list_channel", (ArrayList) fragment.channelList);
        fragment.startActivity(intent);
    }
}
