package com.galtania.zamtvbox.main.channel;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luunstudio.zone.appone.R;

import d.n.q.m;
import d.n.x.c0;
import d.n.x.c2;
import d.n.x.c_2;
import d.n.x.e1;
import d.n.x.e2;
import d.n.x.f1;
import d.n.x.i1;
import d.n.x.j0;
import d.n.x.t0;
import d.n.x.y;

import app.card.ChannelCardPresenter;
import app.browse.GridFragment;
import app.player.ChannelItemClickListener;
import app.player.SearchClickListener;
import app.model.Channel;
import app.model.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * TV browse screen. It adds one header row per channel group, and GridFragmentFactory fills each
 * row's content with a ChannelGridFragment.
 */
public class ChannelFragment extends m {
    public c_2 rowsAdapter;

    public List<ChannelGroup.ChannelGroupItem> channelGroups;
    public List<Channel> allChannels = new ArrayList<>();

    public d.n.q.b backgroundManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.t(1);
        this.P = true;
        // The background colour is kept in the fields. It is also applied now if F and its view
        // group already exist.
        int c = getResources().getColor(R.color.fastlane_background);
        this.L = c;
        this.M = true;
        if (this.F != null) {
            d.n.q.s s = this.F;
            s.o = c;
            s.p = true;
            ViewGroup viewGroup = s.d_4;
            if (viewGroup != null) {
                viewGroup.setBackgroundColor(c);
                s.m(s.o);
            }
        }
        // The title is stored, and pushed to f only when f already exists.
        this.d_4 = "Truyền hình";
        c2 t = this.f;
        if (t != null) {
            t.e("Truyền hình");
        }
        this.g = new SearchClickListener(this);
        c2 t2 = this.f;
        if (t2 != null) {
            t2.d(this.g);
        }
        v.d(r_2);
        c_2 adapter = new c_2(new j0());
        this.rowsAdapter = adapter;
        this.I = adapter;
        int i = 0;
        f1 selector = adapter.b;
        if (selector == null) {
            // A row adapter without a presenter selector is rejected here, before any rows are
            // added.
            throw new IllegalArgumentException("Adapter.getPresenterSelector() is null");
        }
        // Wraps the row presenters with one more presenter appended at the end
        if (selector != J) {
            J = selector;
            e1[] presenters = selector.b();
            c0 appendedPresenter = new c0();
            // For example, 2 presenters give an array of 3, with the appended presenter at index
            // 2.
            int count = presenters.length + 1;
            e1[] wrappedPresenters = new e1[count];
            System.arraycopy(presenters, 0, wrappedPresenters, 0, presenters.length);
            wrappedPresenters[count - 1] = appendedPresenter;
            I.e(new d.n.q.n(this, selector, appendedPresenter, wrappedPresenters));
        }
        if (getView() != null) {
            A();
            F.h(I);
        }
        // Assumes the "data" extra holds a ChannelGroup, the same one ChannelActivity reads for
        // search.
        ChannelGroup channelGroup = getActivity().getIntent().getParcelableExtra("data");
        channelGroups = channelGroup.groups;
        // One row per group; channels of every group except the first are collected too
        for (ChannelGroup.ChannelGroupItem group: channelGroups) {
            // The header id is the group's index in channelGroups. The factory uses it to look the
            // group up, so rows must be added in list order.
            y header = new y(i, group.name);
            t0 row = new t0(header);
            rowsAdapter.g(row);
            if (i > 0) {
                for (Channel channel : group.channels) {
                    if (i == 0) {
                        break;
                    } else {
                        allChannels.add(channel);
                    }
                }
            }
            i++;
        }
        v.d(s);
        backgroundManager = d.n.q.b.c(getActivity());
        backgroundManager.a(getActivity().getWindow());
        // Every t0 row gets its content from this factory, and all rows share one
        // backgroundManager.
        C.a.put(t0.class, new GridFragmentFactory(backgroundManager));
    }

    public class GridFragmentFactory extends m_2 {
        public final d.n.q.b backgroundManager;

        public GridFragmentFactory(d.n.q.b backgroundManager) {
            this.backgroundManager = backgroundManager;
        }

        @Override
        public Fragment a(Object row) {
            backgroundManager.g(null);
            Bundle args = new Bundle();
            // The row's id is cast back to an int and used as the index into channelGroups.
            args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>)channelGroups.get((int)((i1) row).a()).channels);
            // Every grid receives the same full allChannels list. It is filled in onCreate before
            // any row fragment is created.
            args.putParcelableArrayList("root_data", (ArrayList<? extends Parcelable>)allChannels);
            ChannelGridFragment gridFragment = new ChannelGridFragment();
            gridFragment.setArguments(args);
            return gridFragment;
        }
    }

    /**
     * Grid of one group's channels ("data"). It also keeps the wider channel list ("root_data").
     */
    public static class ChannelGridFragment extends GridFragment {
        public c_2 gridAdapter;

        public List<Channel> channels;

        public List<Channel> rootChannels;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState); {
                m.n nVar = mainFragmentAdapter.c;
                m browseFragment = nVar.this$0;
                m.p pVar = browseFragment.D;
                if (pVar != null && pVar.c == nVar) {
                    if (browseFragment.Z) {
                        browseFragment.v.d(browseFragment.B);
                    }
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            channels = getArguments().getParcelableArrayList("data");
            rootChannels = getArguments().getParcelableArrayList("root_data");

            gridHelper = new e2(1, false);
            gridHelper.j(4);
            gridHelper.i = itemSelectedCallback;
            if (externalSelectionListener != null)
                gridHelper.j = externalSelectionListener;
            gridAdapter = new c_2(new ChannelCardPresenter(this.getActivity(), R.style.MyGridCardTheme));
            adapter = gridAdapter;
            bindGrid();
            // The listener is replaced after bindGrid. From here on the grid helper uses
            // ChannelItemClickListener, not the listener set earlier.
            externalSelectionListener = new ChannelItemClickListener(this);
            if (gridHelper != null)
                gridHelper.j = externalSelectionListener;
            // The channels are inserted at position 0 after the adapter is bound.
            gridAdapter.h(0, channels);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.grid_fragment, container, false);
            return view;
        }
    }
}
