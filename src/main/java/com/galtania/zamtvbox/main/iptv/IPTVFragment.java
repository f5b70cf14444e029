/*
 * Browses saved IPTV playlists on TV. loadPlaylists reads the playlist JSON from AppConfig and
 * makes one PageRow per playlist, with the list index as the row id. PlaylistFragmentFactory maps
 * a selected row back to that index, records it in playlistSelection, and builds a
 * ChannelsFragment from the channel JSON that saveChannels stored under the playlist's url.
 * Channel JSON is written when a playlist is added or reloaded and read each time a header is
 * selected. The add screen's result reloads the headers and selects the new last one.
 */
package com.galtania.zamtvbox.main.iptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.VerticalGridPresenter;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.browse.GridSupportFragment;
import app.card.IptvChannelCardPresenter;
import app.iptv.ui.ChannelItemClickListener;
import app.iptv.ui.ChannelListType;
import app.iptv.ui.IptvClickListener;
import app.iptv.ui.IptvPlaylistType;
import app.model.IptvChannel;
import app.model.IptvPlaylist;
import app.playlist.m3u.PlaylistParser;
import app.playlist.m3u.PlaylistScanner;
import app.tv.ads.AppConfig;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One header per saved playlist; the selected one's channels are shown as cards. The title bar
 * buttons (back, add, reload, delete) act on the playlist at playlistSelection.position.
 */
public class IPTVFragment extends BrowseSupportFragment {

    /** The playlist whose channels are on screen. */
    public static class PlaylistSelection {
        /**
         * Index into playlists, set from the row id in createFragment; it stays 0 until a page has
         * been made.
         */
        public int position;
    }

    public PlaylistSelection playlistSelection = new PlaylistSelection();

    /**
     * Each loadPlaylists call replaces this list, and its indexes match the header ids.
     */
    public List<IptvPlaylist> playlists;

    /**
     * Parses the M3U text and keeps its channels as a JSON list under the playlist's url; a null
     * body or one with nothing usable keeps an empty list.
     */
    public static void saveChannels(Context context, IptvPlaylist playlist, String body) {
        JSONArray channels = null;
        if (body != null) {
            try {
                // The text is encoded as UTF-8 bytes and scanned as UTF-8, so both sides agree;
                // the playlist name goes to parseToJson.
                channels = new PlaylistParser(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)),
                        PlaylistScanner.Encoding.UTF_8).parseToJson(playlist.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // apply writes to disk later, but the in-memory preferences change at once, so a
        // getChannels call right after sees the new value.
        context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE).edit()
                .putString("iptv_channels_" + playlist.url, channels == null ? "[]" : channels.toString())
                .apply();
    }

    /**
     * Returns "[]" when nothing is saved for this url, so ChannelsFragment still gets a JSON list.
     */
    public static String getChannels(Context context, IptvPlaylist playlist) {
        return context.getSharedPreferences("SavePrefTV", Context.MODE_PRIVATE)
                .getString("iptv_channels_" + playlist.url, "[]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadersState(HEADERS_ENABLED);
        setTitle("IPTV");
        setBrandColor(getResources().getColor(R.color.fastlane_background));
        setOnSearchClickedListener(new IptvClickListener(this));
        // Every PageRow page comes from this factory, so selecting a header runs createFragment.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PlaylistFragmentFactory());
        // In onCreate the view does not exist yet, so no position is selected here; only the
        // headers are built.
        loadPlaylists(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the orb closes the screen (tag 1)
        SearchOrbView searchOrb = view.findViewById(R.id.search_orb);
        searchOrb.setOrbIcon(getResources().getDrawable(R.mipmap.ic_back));
    }

    /** Builds one header per saved playlist and shows the one at position. */
    public void loadPlaylists(int position) {
        String json = AppConfig.getListIptvCurrent(getActivity());
        if (json.equals("")) {
            playlists = new ArrayList<>();
        } else {
            playlists = new Gson().fromJson(json, new IptvPlaylistType(this).getType());
        }
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        for (int i = 0; i < playlists.size(); i++) {
            // The header id is the list index, which createFragment casts back to an int.
            rowsAdapter.add(new PageRow(new HeaderItem(i, playlists.get(i).name)));
        }
        setAdapter(rowsAdapter);
        // A position out of range leaves the current selection alone. For example, 2 with two
        // playlists selects nothing, as does any call made before the view exists.
        if (getView() != null && position < playlists.size()) {
            setSelectedPosition(position);
        }
    }

    /**
     * Saves the channels parsed from the new body for the playlist at index, then rebuilds the
     * headers with that playlist selected.
     */
    public void onPlaylistLoaded(int index, String body) {
        saveChannels(getActivity(), playlists.get(index), body);
        loadPlaylists(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 33 with RESULT_OK reloads; cancelling the add screen changes nothing here.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // the added playlist follows the ones shown so far
            loadPlaylists(playlists.size());
        }
    }

    /** Makes the page of the selected header, which becomes the current playlist. */
    public class PlaylistFragmentFactory extends BrowseSupportFragment.FragmentFactory<ChannelsFragment> {
        @Override
        public ChannelsFragment createFragment(Object row) {
            // Row ids are the indexes set in loadPlaylists. For example, the third header has id
            // 2, so playlists.get(2) is shown.
            playlistSelection.position = (int) ((Row) row).getId();
            Bundle args = new Bundle();
            args.putString("data", getChannels(getActivity(), playlists.get(playlistSelection.position)));
            ChannelsFragment fragment = new ChannelsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /** A 4-column grid of the channels of one playlist ("data": a JSON list of IptvChannel). */
    public static class ChannelsFragment extends GridSupportFragment {
        public List<IptvChannel> channels;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // createFragment always sets "data", at least "[]", so the JSON parses to a list, even
            // an empty one.
            channels = new Gson().fromJson(getArguments().getString("data"), new ChannelListType(this).getType());

            externalClickedListener = new ChannelItemClickListener(this);
            VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false);
            gridPresenter.setNumberOfColumns(4);
            setupGrid(gridPresenter);
            ArrayObjectAdapter gridAdapter = new ArrayObjectAdapter(new IptvChannelCardPresenter(getActivity(), R.style.MyGridCardTheme));
            adapter = gridAdapter;
            bindGrid();
            // The channels are inserted at position 0 of an adapter that is still empty, which
            // keeps their saved order.
            gridAdapter.addAll(0, channels);
        }
    }
}
