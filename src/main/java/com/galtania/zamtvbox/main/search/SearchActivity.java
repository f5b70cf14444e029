/*
 * SearchFragment is inflated from activity_search. It reads the channel list from the activity's
 * "root_data" extra and keeps a single results adapter that is rebuilt with one row on each query.
 * Typed and submitted text both go to search. Voice input goes the other way: the fragment calls
 * the activity's SpeechRecognitionCallback, the activity starts the recognizer under request code
 * 1, and onActivityResult hands the result back to the fragment as a submitted query.
 */
package com.galtania.zamtvbox.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.galtania.zamtvbox.main.channel.ChannelVideoPlayActivity;
import com.luunstudio.zone.appone.R;

import app.card.ChannelCardPresenter;
import app.model.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Channel search, opened with the channels to search in "root_data". The full list shows until a
 * query is typed; a chosen channel plays in ChannelVideoPlayActivity with the whole list.
 */
public class SearchActivity extends FragmentActivity {

    /**
     * Set in onCreate; onActivityResult relies on it when the recognizer returns.
     */
    public SearchFragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the voice search started below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Passing true submits the spoken text as a query instead of only filling the box.
            fragment.setSearchQuery(data, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The layout must declare SearchFragment with id search_fragment, or this cast or the next
        // line fails.
        fragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        // With this callback set, the fragment calls it for voice input instead of starting
        // recognition itself.
        fragment.setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
                try {
                    // A device with no recognizer throws ActivityNotFoundException here; it is
                    // caught and a toast is shown instead of crashing.
                    startActivityForResult(fragment.getRecognizerIntent(), 1);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Thiết bị không hỡ trợ tìm kiếm giọng nói", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finds channels whose name contains the query, ignoring case.
     */
    public static class SearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
        /**
         * Taken from the "root_data" extra, which must be present; search and playback both use
         * it.
         */
        public List<Channel> channels;
        public ArrayObjectAdapter resultAdapter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            channels = getActivity().getIntent().getParcelableArrayListExtra("root_data");
            resultAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            // Before any query, the single row holds every channel.
            showChannels("Danh sách kênh", channels);
            setSearchResultProvider(this);
            setOnItemViewClickedListener(new OnItemViewClickedListener() {
                @Override
                public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                          RowPresenter.ViewHolder rowViewHolder, Row row) {
                    Intent intent = new Intent(getActivity(), ChannelVideoPlayActivity.class);
                    intent.putExtra("channel", (Channel) item);
                    // Passes the whole list, not the filtered results, so the player can switch
                    // among all channels.
                    intent.putParcelableArrayListExtra("list_channel", (ArrayList<? extends Parcelable>) channels);
                    startActivity(intent);
                }
            });
        }

        @Override
        public ObjectAdapter getResultsAdapter() {
            return resultAdapter;
        }

        @Override
        public boolean onQueryTextChange(String newQuery) {
            search(newQuery);
            // Returning true marks the query as handled; each keystroke runs a full search.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            search(query);
            return true;
        }

        /**
         * An empty query shows every channel again; a query nothing matches shows no_search_result.
         */
        public void search(String query) {
            // Cleared first so each search leaves at most one row.
            resultAdapter.clear();
            View noResult = getActivity().findViewById(R.id.no_search_result);
            if (TextUtils.isEmpty(query)) {
                noResult.setVisibility(View.GONE);
                showChannels("Danh sách kênh", channels);
                return;
            }
            // Both sides are lowercased in the default locale, so "news" matches "News One" and
            // "Sport News". Each channel must have a non-null name.
            String lowerQuery = query.toLowerCase(Locale.getDefault());
            List<Channel> found = new ArrayList<>();
            for (Channel channel : channels) {
                if (channel.name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                    found.add(channel);
                }
            }
            // With no match the adapter stays empty and only no_search_result shows.
            if (found.isEmpty()) {
                noResult.setVisibility(View.VISIBLE);
            } else {
                noResult.setVisibility(View.GONE);
                showChannels("Kết quả tìm kiếm", found);
            }
        }

        /**
         * Each call appends one ListRow with header id 0; callers clear resultAdapter first when
         * the list should be replaced.
         */
        public void showChannels(String title, List<Channel> list) {
            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new ChannelCardPresenter(getActivity(), R.style.MyGridCardTheme));
            rowAdapter.addAll(0, list);
            resultAdapter.add(new ListRow(new HeaderItem(0, title), rowAdapter));
        }
    }
}
