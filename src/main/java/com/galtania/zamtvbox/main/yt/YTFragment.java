/*
 * Builds a browse screen whose headers are channels and whose main area is a grid of the selected
 * channel's videos. fetchChannels downloads text with Retrofit and passes the decoded JSON to
 * configureFragment and then loadChannels, which parses it with Gson into channels and adds one
 * PageRow per channel. After that, ChannelFragmentFactory is registered, so that selecting a row
 * builds a ChannelGridFragment from that channel's videos. The channels list is shared state: row
 * ids are list indexes, and the factory reads the list after it is loaded. Failures show a reload
 * button from the activity's layout, and that button restarts the fetch.
 */
package com.galtania.zamtvbox.main.yt;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.SearchOrbView;

import app.card.ImageCardPresenter;
import app.tv.core.model.Channel;
import app.model.MediaItem;
import app.browse.GridSupportFragment;
import app.tv.core.ui.youtube.ChannelListType;
import app.tv.core.ui.youtube.ChannelSelectionListener;
import app.tv.ads.AppConfig;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.TitleViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import d.w.AppHelpers;

public class YTFragment extends BrowseSupportFragment {

    /**
     * Replaced by a fresh adapter on each load, so a reload drops earlier rows.
     */
    public ArrayObjectAdapter rowsAdapter;

    /**
     * Filled by loadChannels, and its indexes match the header ids of the rows.
     */
    public List<Channel> channels;

    public BackgroundManager backgroundManager;

    public static void configureFragment(YTFragment fragment) {

        // Headers are shown, and Back from the content area returns focus to them.
        fragment.setHeadersState(HEADERS_ENABLED);
        fragment.setHeadersTransitionOnBackEnabled(true);


        String title = "Youtube";
        fragment.setBrandColor(fragment.getResources().getColor(R.color.fastlane_background));
        fragment.setTitle(title);
        TitleViewAdapter titleView = fragment.getTitleViewAdapter();
        if (titleView != null) {
            titleView.setTitle(title);
        }
        // Paired with startEntranceTransition at the end of loadChannels, so the entrance
        // animation waits until the rows exist.
        fragment.prepareEntranceTransition();

    }

    public static void loadChannels(YTFragment fragment, String json) {
        // init rowAdapter here
        fragment.setAdapter(fragment.rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter()));
        // Header ids count up from 0 in list order, so each row id equals its channel's index; the
        // third channel gets id 2, and the factory later reads channels.get(2).
        int i = 0;
        // If json is empty, Gson yields null and the loop below throws; fetchChannels catches that
        // and shows the reload button.
        Type listType = new ChannelListType(fragment).type;

        // get listCh from json use Gson and ListType
        List<Channel> listCh = fragment.channels = (new Gson().fromJson(json,listType));

        // - add each channel object inside listCh to rowsAdapter as a row
        // with a header item carrying the channel title

        for (Channel channel : listCh) {
            HeaderItem headerItem = new HeaderItem(i, channel.title);
            PageRow row = new PageRow(headerItem);
            fragment.rowsAdapter.add(row);
            i++;
        }
        // An empty list adds no rows but still starts the transition.
        fragment.startEntranceTransition();
    }

    /**
     * Grid of the videos of one channel.
     */

    public static class ChannelGridFragment extends GridSupportFragment {
        public ArrayObjectAdapter gridAdapter;

        public List<MediaItem> videos;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);

            // tell the browse host that this fragment's view is ready
            BrowseSupportFragment.MainFragmentAdapter adapter = this.mainFragmentAdapter;
            // Tells the browse host that this page's data is ready, so it can finish showing the
            // page.
            adapter.getFragmentHost().notifyDataReady(adapter);

        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The list comes from the "data" argument set by ChannelFragmentFactory; without it,
            // the addAll below fails.
            videos = getArguments().getParcelableArrayList("data");

            // Four columns with a small zoom on focus; false turns off dimming of unfocused items.
            VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false);
            gridPresenter.setNumberOfColumns(4);
            setupGrid(gridPresenter);

            gridAdapter = new ArrayObjectAdapter(new ImageCardPresenter(getActivity(), R.style.YTGridCardTheme));

            // The adapter has to be handed to the base fragment before bindGrid, so that the grid
            // binds to it.
            adapter = gridAdapter;
            bindGrid();



            /** Set the listener for click event on items */
            ChannelSelectionListener listener = new ChannelSelectionListener(this);
            externalClickedListener = listener;
            if (gridHelper != null){
                // gridHelper can be null at this point, so the listener is also kept in
                // externalClickedListener.
                gridHelper.setOnItemViewClickedListener(listener);
            }

            // Items are added last, after the grid and the click listener are set up.
            gridAdapter.addAll(0,videos);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.grid_fragment, container, false);
        }


    }


    /**
     * Not static, because it reads the outer fragment's channels list.
     */
    public class ChannelFragmentFactory extends BrowseSupportFragment.FragmentFactory {
        public final BackgroundManager backgroundManager;

        public ChannelFragmentFactory(BackgroundManager backgroundManager) {
            this.backgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object row) {
            Row selectedRow = (Row) row;
            // Clears the background on every page switch.
            backgroundManager.setDrawable(null);

            Bundle args = new Bundle();
            int currentSelectedChannel = (int) selectedRow.getId();

            // The row id indexes channels, so the list must be loaded first; the cast needs videos
            // to be an ArrayList at runtime.
            args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) channels.get(currentSelectedChannel).videos);
            Fragment fragment = new ChannelGridFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the content area from scaling when the headers open.
        enableMainFragmentScaling(false);
        // Starts loading only once the activity exists, since fetchChannels uses views found in
        // the activity's layout.
        fetchChannels(AppConfig.ytBoxUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchOrbView searchOrb = view.findViewById(R.id.search_orb);
        // Only the orb's look changes here; its click behaviour is replaced below.
        searchOrb.setOrbIcon(getResources().getDrawable(R.mipmap.ic_back));
        searchOrb.setOrbColor(getResources().getColor(R.color.btn_search_color));

        // the orb acts as a back button that closes the activity
        View.OnClickListener orbClick = v -> getActivity().finish();
        setOnSearchClickedListener(orbClick);
        TitleViewAdapter titleHelper = getTitleViewAdapter();
        if(titleHelper != null) {
            titleHelper.setOnSearchClickedListener(orbClick);

        }


    }

    // fetch channels data from URL then pass it to configureFragment() and loadChannels()
    public void fetchChannels(String channelUrl) {
        // Shows the spinner and hides the error text and reload button before every attempt,
        // including retries from that button.
        getActivity().findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tv_info).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_reload).setVisibility(View.GONE);
        AppHelpers.apiService().getText(channelUrl).enqueue(new retrofit2.Callback<String>() {

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // A reply after the screen was closed finds no activity and is dropped.
                if (getActivity() == null) return;
                getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.btn_reload).requestFocus();
                // Retries with the same URL; a new listener is set on each failure.
                getActivity().findViewById(R.id.btn_reload).setOnClickListener(view -> {
                    fetchChannels(channelUrl);
                });

            }

            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                if (getActivity() == null) return;
                try {
                    getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
                    // The reply body goes through AppConfig.decryptWithContext before parsing; any
                    // exception from here to the end of the block leads to the same reload view as
                    // a network failure.
                    String json = AppConfig.decryptWithContext(getActivity(), response.body());

                    // Runs on every successful fetch, so a retry sets the title and prepares the
                    // transition again.
                    configureFragment(YTFragment.this);

                    loadChannels(YTFragment.this, json);

                    backgroundManager = BackgroundManager.getInstance(getActivity());
                    backgroundManager.attach(getActivity().getWindow());

                    // Must come after loadChannels, since the factory reads channels. It is keyed
                    // by PageRow, the row class used for every channel row.
                    getMainFragmentRegistry().registerFragment(PageRow.class, new ChannelFragmentFactory(backgroundManager));
                }
                catch (Exception e){
                    e.printStackTrace();
                    getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.btn_reload).requestFocus();
                    getActivity().findViewById(R.id.btn_reload).setOnClickListener(view -> {
                        fetchChannels(channelUrl);
                    });
                }
            }
        });
    }
}
