/*
 * Leanback browse screen that shows one header per channel group from the activity's "data" extra,
 * with a four-column grid of channels as each header's content. onCreate adds one PageRow per
 * group, using the group's index as the header id, and collects the channels of every group after
 * the first into allChannels. It then registers GridFragmentFactory, which turns a row's id back
 * into a group and builds a ChannelGridFragment from that group's channels plus allChannels. The
 * grid fragment shows cards for its channels and tells the browse host when its data is ready.
 */
package com.galtania.zamtvbox.main.channel;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luunstudio.zone.appone.R;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.widget.TitleViewAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.HeaderItem;

import app.card.ChannelCardPresenter;
import app.browse.GridFragment;
import app.player.ChannelItemClickListener;
import app.player.SearchClickListener;
import app.model.Channel;
import app.model.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends BrowseFragment {
    /**
     * Holds one PageRow per group, in group order.
     */
    public ArrayObjectAdapter rowsAdapter;

    /**
     * A group's index in this list equals its HeaderItem id, and createFragment depends on that.
     */
    public List<ChannelGroup.ChannelGroupItem> channelGroups;
    /**
     * Channels of every group except the first; each grid page receives this list as "root_data".
     */
    public List<Channel> allChannels = new ArrayList<>();

    public BackgroundManager backgroundManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the headers column, and Back returns from content to the headers.
        this.setHeadersState(HEADERS_ENABLED);
        this.setHeadersTransitionOnBackEnabled(true);
        // The background colour is kept in the fields. It is also applied now if the headers
        // fragment and its grid already exist.
        int brandColor = getResources().getColor(R.color.fastlane_background);
        this.setBrandColor(brandColor);
        if (this.getHeadersFragment() != null) {
            HeadersFragment headersFragment = this.getHeadersFragment();
            ViewGroup viewGroup = headersFragment.getVerticalGridView();
            if (viewGroup != null) {
                viewGroup.setBackgroundColor(brandColor);
            }
        }
        // The title is stored, and pushed to the title view only when it already exists.
        this.setTitle("Truyền hình");
        TitleViewAdapter titleViewAdapter = this.getTitleViewAdapter();
        if (titleViewAdapter != null) {
            titleViewAdapter.setTitle("Truyền hình");
        }
        SearchClickListener searchClickListener = new SearchClickListener(this);
        this.setOnSearchClickedListener(searchClickListener);
        TitleViewAdapter searchTitleViewAdapter = this.getTitleViewAdapter();
        if (searchTitleViewAdapter != null) {
            searchTitleViewAdapter.setOnSearchClickedListener(searchClickListener);
        }
        // Paired with startEntranceTransition after the rows are added, so the entrance animation
        // runs once the data is in place.
        prepareEntranceTransition();
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ListRowPresenter());
        this.rowsAdapter = adapter;
        // Serves as both the header id and the group index.
        int i = 0;
        // The adapter was built with a single presenter, so a selector is present and the
        // exception is only a guard.
        PresenterSelector selector = adapter.getPresenterSelector();
        if (selector == null) {
            throw new IllegalArgumentException("Adapter.getPresenterSelector() is null");
        }
        // Wraps the row presenters with one more presenter appended at the end
            // For example, 2 presenters give an array of 3, with the appended presenter at index
            // 2.
        this.setAdapter(adapter);
        // The activity must supply a ChannelGroup as "data".
        ChannelGroup channelGroup = getActivity().getIntent().getParcelableExtra("data");
        channelGroups = channelGroup.groups;
        // One row per group; channels of every group except the first are collected too
        for (ChannelGroup.ChannelGroupItem group: channelGroups) {
            // For groups [A, B, C], the header ids are 0, 1 and 2, and allChannels ends up with
            // B's channels followed by C's.
            HeaderItem header = new HeaderItem(i, group.title);
            PageRow row = new PageRow(header);
            rowsAdapter.add(row);
            if (i > 0) {
                for (Channel channel : group.channels) {
                    allChannels.add(channel);
                }
            }
            i++;
        }
        startEntranceTransition();
        backgroundManager = BackgroundManager.getInstance(getActivity());
        // Attaches once to the activity window, and every page created by the factory shares it.
        backgroundManager.attach(getActivity().getWindow());
        // Every PageRow gets its content from this factory, and all rows share one
        // backgroundManager.
        getMainFragmentRegistry().registerFragment(PageRow.class, new GridFragmentFactory(backgroundManager));
    }

    /**
     * Inner rather than static, so it can read the fragment's channelGroups and allChannels when
     * each page is created.
     */
    public class GridFragmentFactory extends BrowseFragment.FragmentFactory {
        public final BackgroundManager backgroundManager;

        public GridFragmentFactory(BackgroundManager backgroundManager) {
            this.backgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object row) {
            // Clears the background each time a page is built.
            backgroundManager.setDrawable(null);
            Bundle args = new Bundle();
            // The row id is cast back to an int to index channelGroups. The cast to ArrayList
            // needs the group's channel list to be an ArrayList at runtime.
            args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>)channelGroups.get((int)((Row) row).getId()).channels);
            args.putParcelableArrayList("root_data", (ArrayList<? extends Parcelable>)allChannels);
            ChannelGridFragment gridFragment = new ChannelGridFragment();
            gridFragment.setArguments(args);
            return gridFragment;
        }
    }

    /**
     * Static so the framework can recreate it from its arguments without an enclosing fragment.
     */
    public static class ChannelGridFragment extends GridFragment {
        public ArrayObjectAdapter gridAdapter;

        public List<Channel> channels;

        public List<Channel> rootChannels;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Called once the view exists, telling the browse host that this page is ready to
            // show.
            mainFragmentAdapter.getFragmentHost().notifyDataReady(mainFragmentAdapter);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Both lists come from the arguments built in GridFragmentFactory.createFragment.
            channels = getArguments().getParcelableArrayList("data");
            rootChannels = getArguments().getParcelableArrayList("root_data");

            // Uses a small zoom on focus with no dimming, in four columns.
            gridHelper = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false);
            gridHelper.setNumberOfColumns(4);
            gridHelper.setOnItemViewSelectedListener(itemSelectedCallback);
            if (externalClickedListener != null)
                gridHelper.setOnItemViewClickedListener(externalClickedListener);
            gridAdapter = new ArrayObjectAdapter(new ChannelCardPresenter(this.getActivity(), R.style.MyGridCardTheme));
            adapter = gridAdapter;
            bindGrid();
            // The click listener is created with this fragment and installed on the presenter
            // after bindGrid has run.
            externalClickedListener = new ChannelItemClickListener(this);
            if (gridHelper != null)
                gridHelper.setOnItemViewClickedListener(externalClickedListener);
            // The adapter is empty here, so inserting at 0 keeps the group's channel order.
            gridAdapter.addAll(0, channels);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.grid_fragment, container, false);
        }
    }
}
