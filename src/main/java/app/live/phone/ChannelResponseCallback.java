/*
 * Handles the result of a channel-list request for one LiveChannelFragment. A network failure, or
 * a body that cannot be decrypted or parsed, shows the info text and a reload button. A body that
 * parses fills the list view and attaches a click listener that opens the player. The fragment,
 * root view and url are kept so the retry listeners can call loadChannels again with the same
 * arguments.
 */
package app.live.phone;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.ui.list.LiveMatchListAdapter;
import app.model.ChannelList;
import app.tv.ads.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Callback nhận phản hồi từ API
public class ChannelResponseCallback implements Callback<String> {
    public final LiveChannelFragment fragment;
    public final View view;
    public final String url;

    public ChannelResponseCallback(LiveChannelFragment fragment, View view, String url) {
        this.fragment = fragment;
        this.view = view;
        this.url = url;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        view.findViewById(R.id.textView4).setVisibility(View.GONE);
        view.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        view.findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
        // The retry goes through loadChannels, which puts these views back into the loading state
        // before it sends the request again.
        view.findViewById(R.id.btn_reload).setOnClickListener(new FailureRetryListener(this));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // The list is made visible before parsing, and the catch block below does not hide it
        // again.
        view.findViewById(R.id.listView).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        view.findViewById(R.id.tv_info).setVisibility(View.GONE);
        view.findViewById(R.id.btn_reload).setVisibility(View.GONE);
        try{
            // isSuccessful is not checked, so an error response goes through the same
            // decrypt-and-parse path, and any exception raised there reaches the catch block.
            String jsonString = AppConfig.decryptWithContext(fragment.getActivity(),response.body());
            Gson gson = new Gson();
            ChannelList channelList = gson.fromJson(jsonString, ChannelList.class);
            view.findViewById(R.id.pb_loading).setVisibility(View.GONE);
            // If the parsed object has no channels list, size() throws a NullPointerException, and
            // that case also ends in the catch block.
            if(channelList.channels.size() == 0){
                view.findViewById(R.id.textView4).setVisibility(View.VISIBLE);
            }else {
                ListView listView = view.findViewById(R.id.listView);
                LiveMatchListAdapter adapter = new LiveMatchListAdapter(fragment.getActivity(), channelList.channels);
                listView.setAdapter(adapter);
                // Passing this gives the click listener access to the fragment it needs to start
                // the player. The whole channel list is forwarded to the player as well.
                listView.setOnItemClickListener(new ChannelItemClickListener(this,channelList));
                // The refresh button wired in the fragment becomes visible only when at least one
                // channel was loaded.
                view.findViewById(R.id.button).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            view.findViewById(R.id.textView4).setVisibility(View.GONE);
            view.findViewById(R.id.pb_loading).setVisibility(View.GONE);
            view.findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_reload).setOnClickListener(new ParseErrorRetryListener(this));
        }
    }
}
