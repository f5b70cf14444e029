package app.player;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.galtania.zamtvbox.main.channel.ChannelFragment;
import com.galtania.zamtvbox.main.search.SearchActivity;

import java.util.ArrayList;

/**
 * Opens SearchActivity with the fragment's allChannels list as the parcelable list extra
 * "root_data". The cast means allChannels must be an ArrayList when the click runs.
 */
public class SearchClickListener implements View.OnClickListener {
    public final ChannelFragment fragment;

    public SearchClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        intent.putParcelableArrayListExtra("root_data",
                (ArrayList<? extends Parcelable>) fragment.allChannels);
        fragment.startActivity(intent);
    }
}
