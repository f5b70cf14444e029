package com.galtania.zamtvbox.main.yt;

import android.os.Bundle;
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

import d.n.q.p;
import d.n.x.c2;
import d.n.x.e2;
import d.n.x.i1;
import d.n.x.j0;
import d.n.x.t0;
import d.n.x.y;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import l.w;

import lib.net.ApkInstaller;

public class YTFragment extends p {

    public d.n.x.c_2 rowsAdapter;

    public List<Channel> channels;

    public d.n.q.b backgroundManager;

    /**
     * Runs only after the channel data has been decrypted, just before loadChannels. The title
     * goes both into the field and into the title view, which may not exist yet.
     */
    public static void configureFragment(YTFragment fragment) {

        fragment.F(1);
        fragment.P = true;


        String title = "Youtube";
        fragment.D(fragment.getResources().getColor(R.color.fastlane_background));
        fragment.d_4 = title;
        c2 titleView = fragment.f;
        if (titleView != null) {
            titleView.e(title);
        }
        fragment.v.d(fragment.r_2);

    }

    /**
     * Each header id is the channel's 0-based position in the list. ChannelFragmentFactory casts
     * that id back to int and indexes channels with it, so rows and list must stay in the same
     * order. A JSON literal null gives a null list, and the loop then throws into the caller's
     * catch block.
     */
    public static void loadChannels(YTFragment fragment, String json) {
        // init rowAdapter here
        fragment.C(fragment.rowsAdapter = new d.n.x.c_2(new j0()));
        int i = 0;
        Type listType = new ChannelListType(fragment).type;

        // get listCh from json use Gson and ListType
        List<Channel> listCh = fragment.channels = (new Gson().fromJson(json,listType));

        // - add each channel object inside listCh to rowsAdapter as a row
        // with a header item carrying the channel title

        for (Channel channel : listCh) {
            y headerItem = new y(i, channel.title);
            t0 row = new t0(headerItem);
            fragment.rowsAdapter.g(row);
            i++;
        }
        fragment.v.d(fragment.s);
    }

    /**
     * Grid of the videos of one channel.
     */

    public static class ChannelGridFragment extends GridSupportFragment {
        /**
         * Expects a "data" parcelable list in its arguments, put there by ChannelFragmentFactory.
         * Without the arguments, onCreate throws.
         */
        public d.n.x.c_2 gridAdapter;

        public List<MediaItem> videos;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);

            // tell the browse host that this fragment's view is ready
            p.p_2 adapter = this.mainFragmentAdapter;
            adapter.c.a(adapter);

        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            videos = getArguments().getParcelableArrayList("data");

            e2 gridPresenter = new e2(1, false);
            gridPresenter.j(4);
            setupGrid(gridPresenter);

            gridAdapter = new d.n.x.c_2(new ImageCardPresenter(getActivity(), R.style.YTGridCardTheme));

            presenter = gridAdapter;
            bindGrid();



            /** Set the listener for click event on items */
            ChannelSelectionListener listener = new ChannelSelectionListener(this);
            onItemViewClickedListener = listener;
            // The listener is always kept in the field. The grid helper gets it only if the helper
            // already exists at this point.
            if (gridHelper != null){
                gridHelper.j = listener;
            }

            gridAdapter.h(0,videos);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.grid_fragment, container, false);
        }


    }


    /**
     * Non-static, because it reads the outer channels list. It is registered only after
     * loadChannels has filled that list.
     */
    public class ChannelFragmentFactory extends p.m {
        public final d.n.q.b backgroundManager;

        public ChannelFragmentFactory(d.n.q.b backgroundManager) {
            this.backgroundManager = backgroundManager;
        }

        @Override
        public Fragment a(Object row) {
            i1 selectedRow = (i1) row;
            backgroundManager.g(null);

            Bundle args = new Bundle();
            int currentSelectedChannel = (int) selectedRow.a();

            // Gson builds List fields as ArrayList, which makes this cast hold for parsed
            // channels.
            args.putParcelableArrayList("data", (ArrayList) channels.get(currentSelectedChannel).videos);
            Fragment fragment = new ChannelGridFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * The fetch starts here rather than in onCreate because fetchChannels looks up the activity's
     * loading, info and reload views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m(false);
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
        searchOrb.setOrbIcon(getResources().getDrawable(R.mipmap.ic_back));
        searchOrb.setOrbColor(R.drawable.btn_search_color);

        // the orb acts as a back button that closes the activity
        View.OnClickListener orbClick = g = v -> getActivity().finish();
        c2 titleHelper = this.f;
        if(titleHelper != null) {
            titleHelper.d(orbClick);

        }


    }

    // fetch channels data from URL then pass it to configureFragment() and loadChannels()
    public void fetchChannels(String channelUrl) {
        getActivity().findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tv_info).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_reload).setVisibility(View.GONE);
        l.b<String> upstreamCall = ApkInstaller.getInstance().fetch(channelUrl);

        upstreamCall.h(new l.d_2<String>() {

            @Override
            public void a(l.b<String> call, Throwable t) {
                getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
                getActivity().findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.btn_reload).requestFocus();
                getActivity().findViewById(R.id.btn_reload).setOnClickListener(view -> {
                    fetchChannels(channelUrl);
                });

            }

            @Override
            public void b(l.b<String> call, w<String> response) {
                try {
                    getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
                    String responseData = response.b;

                    // The body is decrypted before Gson sees it. A response that fails to decrypt
                    // or parse ends in the catch block below.
                    String json = AppConfig.decryptWithContext(getActivity(),responseData);

                    configureFragment(YTFragment.this);

                    loadChannels(YTFragment.this, json);

                    backgroundManager = d.n.q.b.c(getActivity());
                    backgroundManager.a(getActivity().getWindow());

                    // Must come after loadChannels, since the factory reads channels. It is keyed
                    // by t0, the row class used for every channel row.
                    C.a.put(t0.class, new ChannelFragmentFactory(backgroundManager));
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
