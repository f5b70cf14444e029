package app.iptv.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.galtania.zamtvbox.main.iptv.IPTVFragment;
import com.galtania.zamtvbox.main.iptv.IPTVVideoPlayActivity;

import d.n.x.e1;
import d.n.x.i1;
import d.n.x.l1;
import d.n.x.r0;

import app.model.Channel2;

import java.util.ArrayList;

/**
 * Opens the player with the clicked channel and the whole list, so next and previous can move
 * through the list.
 */
public class ChannelItemClickListener implements r0 {
    public final IPTVFragment.ChannelsFragment fragment;

    public ChannelItemClickListener(IPTVFragment.ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e1.a itemViewHolder,
                  Object item,
                  l1.b rowViewHolder,
                  Object row) {

        i1 currentRow = (i1) row;
        Channel2 channel = (Channel2) item;

        Intent intent = new Intent(fragment.getActivity().getBaseContext(), IPTVVideoPlayActivity.class);
        intent.putExtra("channel", channel);
        // The cast requires fragment.channels to be an ArrayList; any other List implementation
        // throws ClassCastException.
        intent.putParcelableArrayListExtra("list_channel", (ArrayList<? extends Parcelable>) fragment.channels);
        fragment.startActivity(intent);
    }
}
