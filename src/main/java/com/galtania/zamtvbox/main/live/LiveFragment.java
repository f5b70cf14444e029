/*
 * The grid loads after the activity's views exist: loadChannels resets the status views, fetches
 * the text at AppConfig.liveUrl through AppHelpers.apiService, decrypts it with AppConfig, parses
 * it with Gson into a ChannelList and puts its channels into gridAdapter. The status views live in
 * the host activity's layout, so every step reaches them through getActivity(). A click goes
 * through the static AdManager counter, which this grid shares with other screens that read it.
 */
package com.galtania.zamtvbox.main.live;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import d.w.AppHelpers;

import app.card.MatchCardPresenter;
import app.live.ui.PlayChannelAction;
import app.model.LiveMatch;
import app.model.ChannelList;
import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live matches from AppConfig.liveUrl as cards. A failed load or a reply that does not
 * decrypt or parse shows tv_info and btn_reload, which loads again; an empty list shows
 * textView4. A card opens the match behind the ad gate (PlayChannelAction).
 */
public class LiveFragment extends VerticalGridSupportFragment {
    /**
     * Replaced by the parsed list on each successful load; it holds only the latest reply.
     */
    public List<LiveMatch> channelList = new ArrayList<>();
    public ArrayObjectAdapter gridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Trực tiếp bóng đá");
        // The second argument turns off the focus dimmer, so cards that are not focused keep full
        // brightness.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false);
        gridPresenter.setNumberOfColumns(3);
        setGridPresenter(gridPresenter);
        gridAdapter = new ArrayObjectAdapter(new MatchCardPresenter(getActivity(), R.style.MyGridCardTheme));
        setAdapter(gridAdapter);
        // The item is the clicked LiveMatch and is passed to PlayChannelAction unchanged.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            // While showCount is below adInterval, the count grows and the match plays at once
            // through onDismissed. Once the count reaches the interval, the interstitial is shown
            // with the action to run after it. With adInterval 3, the first three clicks play
            // directly and the fourth shows the ad. This code never resets the counter.
            if (AdManager.showCount >= AdManager.adInterval) {
                AdManager.getInstance().showInterstitial(new PlayChannelAction(this, item));
            } else {
                AdManager.showCount++;
                new PlayChannelAction(this, item).onDismissed();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreate because loadChannels needs the activity's views.
        loadChannels();
    }

    public void loadChannels() {
        // Clears the state left by an earlier try, so a reload starts with only the spinner
        // showing.
        getActivity().findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.textView4).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tv_info).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_reload).setVisibility(View.GONE);
        // AppHelpers posts Retrofit callbacks to the main looper, so both methods below may touch
        // views.
        AppHelpers.apiService().getText(AppConfig.liveUrl).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showFailure();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any failure ends in showFailure: a null body, a failed decrypt, or a null result
                // or null channels throwing on use.
                try {
                    String json = AppConfig.decryptWithContext(getActivity(), response.body());
                    ChannelList list = new Gson().fromJson(json, ChannelList.class);
                    getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
                    channelList = list.channels;
                    // Cleared first so a reload replaces the cards instead of appending to them.
                    gridAdapter.clear();
                    gridAdapter.addAll(0, channelList);
                    // An empty list leaves the grid empty and shows textView4 instead of the
                    // failure views.
                    if (channelList.size() == 0) {
                        getActivity().findViewById(R.id.textView4).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure();
                }
            }
        });
    }

    /**
     * Shared by network failures and bad replies.
     */
    public void showFailure() {
        getActivity().findViewById(R.id.pb_loading).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
        View reload = getActivity().findViewById(R.id.btn_reload);
        reload.setVisibility(View.VISIBLE);
        // Focus moves to the button so a remote's D-pad can reach it at once.
        reload.requestFocus();
        // Set again on each failure, replacing the previous listener; a click starts a fresh load.
        reload.setOnClickListener(v -> loadChannels());
    }
}
