package com.galtania.zamtvbox.main.radio;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;

import com.galtania.zamtvbox.main.channel.ChannelFragment;
import com.luunstudio.zone.appone.R;

import app.model.ChannelGroup;

import java.util.ArrayList;

/**
 * The radio channels ("data", a ChannelGroupItem) in the channel grid of ChannelFragment's pages.
 * A chosen channel opens ChannelVideoPlayActivity with the radio list and "is_radio".
 */
public class RadioActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new RadioFragment()).commit();
        }
    }

    /**
     * One page, its header hidden: the grid of the radio channels.
     */
    public static class RadioFragment extends BrowseFragment {
        public ChannelGroup.ChannelGroupItem radio;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            radio = getActivity().getIntent().getParcelableExtra("data");
            setHeadersState(HEADERS_HIDDEN);
            setBrandColor(getResources().getColor(R.color.fastlane_background));
            setTitle("Radio");
            ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            rowsAdapter.add(new PageRow(new HeaderItem(0, radio.title)));
            setAdapter(rowsAdapter);
            getMainFragmentRegistry().registerFragment(PageRow.class, new FragmentFactory() {
                @Override
                public Fragment createFragment(Object row) {
                    // The grid plays from the radio list and zaps within it.
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) radio.channels);
                    args.putParcelableArrayList("root_data", (ArrayList<? extends Parcelable>) radio.channels);
                    RadioGridFragment gridFragment = new RadioGridFragment();
                    gridFragment.setArguments(args);
                    return gridFragment;
                }
            });
        }
    }

    /**
     * ChannelFragment's channel grid; the player it starts (directly or after the ad) is told it
     * plays radio.
     */
    public static class RadioGridFragment extends ChannelFragment.ChannelGridFragment {
        @Override
        public void startActivity(Intent intent) {
            intent.putExtra("is_radio", true);
            super.startActivity(intent);
        }
    }
}
