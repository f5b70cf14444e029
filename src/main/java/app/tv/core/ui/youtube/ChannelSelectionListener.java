/*
 * Opens the YouTube player for a clicked video card of a channel grid. Each click builds an intent
 * for YoutubeActivity from the host fragment's activity, puts the clicked item under the "channel"
 * extra and starts it from that fragment.
 */
package app.tv.core.ui.youtube;

import android.content.Intent;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.galtania.zamtvbox.main.yt.YTFragment;
import com.galtania.zamtvbox.main.yt.YoutubeActivity;

import app.model.MediaItem;

/**
 * A video card of a channel grid opens the player with that video as "channel".
 */
public class ChannelSelectionListener implements OnItemViewClickedListener {
    public final YTFragment.ChannelGridFragment host;

    public ChannelSelectionListener(YTFragment.ChannelGridFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
        Intent intent = new Intent(this.host.getActivity(), YoutubeActivity.class);
        // The cast requires every clicked item to be a MediaItem; any other item type throws
        // ClassCastException here.
        intent.putExtra("channel", (MediaItem) item);
        this.host.startActivity(intent);
    }
}
