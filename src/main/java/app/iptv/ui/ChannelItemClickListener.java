/*
 * Opens the IPTV player screen when a channel card is clicked. It passes the clicked channel and
 * the fragment's whole channel list as extras, so the player can step between channels.
 */
package app.iptv.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.galtania.zamtvbox.main.iptv.IPTVFragment;
import com.galtania.zamtvbox.main.iptv.IPTVVideoPlayActivity;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.model.IptvChannel;

import java.util.ArrayList;

public class ChannelItemClickListener implements OnItemViewClickedListener {
    public final IPTVFragment.ChannelsFragment fragment;

    public ChannelItemClickListener(IPTVFragment.ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                  Object item,
                  RowPresenter.ViewHolder rowViewHolder,
                  Row row) {

        // Every item in these rows must be an IptvChannel, or this cast throws ClassCastException.
        IptvChannel channel = (IptvChannel) item;

        Intent intent = new Intent(fragment.getActivity().getBaseContext(), IPTVVideoPlayActivity.class);
        intent.putExtra("channel", channel);
        // The cast needs fragment.channels to be an ArrayList of Parcelable channels.
        // IptvPlaybackFragment reads it back under the key list_channel.
        intent.putParcelableArrayListExtra("list_channel", (ArrayList<? extends Parcelable>) fragment.channels);
        fragment.startActivity(intent);
    }
}
