/*
 * Handles the IPTV screen's buttons by the hash code of each view's tag; for an Integer tag, that
 * is the integer itself. The buttons close the activity, open AddIPTVActivity for a result, reload
 * the selected playlist over the network, or delete it. Saved playlists are one JSON string in
 * AppConfig. It is parsed with Gson through IptvPlaylistType and indexed by the fragment's
 * playlistSelection.position. A reload hands the downloaded text to IPTVFragment.onPlaylistLoaded.
 * A delete rewrites the JSON and restarts IPTVActivity.
 */
package app.iptv.ui;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.main.iptv.AddIPTVActivity;
import com.galtania.zamtvbox.main.iptv.IPTVActivity;
import com.galtania.zamtvbox.main.iptv.IPTVFragment;

import d.w.AppHelpers;

import app.model.ChannelData;
import app.model.IptvPlaylist;
import app.tv.ads.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IptvClickListener implements View.OnClickListener {
    public final IPTVFragment fragment;

    public IptvClickListener(IPTVFragment fragment) {
        this.fragment = fragment;
    }

    // tags: 1 = close, 2 = add playlist, 3 = reload selected playlist, 4 = delete selected playlist
    @Override
    public void onClick(View v) {
        if (v.getTag().hashCode() == 1) {
            fragment.getActivity().finish();

        } else if (v.getTag().hashCode() == 2) {
            Intent intent = new Intent(fragment.getContext(), AddIPTVActivity.class);
            ChannelData channelData = fragment.getActivity().getIntent().getParcelableExtra("data");
            intent.putExtra("data", channelData);
            // Request code 33 identifies this launch when the result comes back to the fragment.
            fragment.startActivityForResult(intent, 33);

        } else if (v.getTag().hashCode() == 3) {
            final IPTVFragment iptvFrag = IptvClickListener.this.fragment;
            // Captured as final so the anonymous callback can still pass the same index to
            // onPlaylistLoaded after the request finishes.
            final int index = iptvFrag.playlistSelection.position;
            final List<IptvPlaylist> listPlaylist;
            String json = AppConfig.getListIptvCurrent(iptvFrag.getActivity());
            // An empty stored string means no playlists were saved, so it becomes an empty list
            // instead of being parsed.
            if (json.equals("")) {
                listPlaylist = new ArrayList<>();
            } else {
                Type type = new IptvPlaylistType(iptvFrag).type;
                listPlaylist = new Gson().fromJson(json, type);
            }
            // With no playlist saved there is nothing to reload.
            if (index >= listPlaylist.size()) return;

            IptvPlaylist playlist = listPlaylist.get(index);
            // The progress bar is shown here and hidden again in whichever callback runs.
            fragment.getActivity().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            AppHelpers.apiService().getText(playlist.url).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A reply after the screen was left finds no activity and is dropped.
                    if (IptvClickListener.this.fragment.getActivity() == null) return;
                    IptvClickListener.this.fragment.getActivity().findViewById(R.id.progressBar).setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (IptvClickListener.this.fragment.getActivity() == null) return;
                    IptvClickListener.this.fragment.getActivity().findViewById(R.id.progressBar).setVisibility(View.GONE);

                    // Anything thrown while onPlaylistLoaded handles the body is caught and only
                    // printed.
                    try {
                        String data = response.body();
                        IptvClickListener.this.fragment.onPlaylistLoaded(index, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (v.getTag().hashCode() == 4) {
            int index = fragment.playlistSelection.position;
            String listIptv = AppConfig.getListIptvCurrent(fragment.getActivity());
            Type type = new IptvPlaylistType(fragment).type;
            // Unlike the reload branch, an empty stored string goes straight to Gson, which
            // returns null for it; the null check below covers that case.
            List<IptvPlaylist> listPlaylist = new Gson().fromJson(listIptv, type);
            // With no playlist saved (nothing stored, or an empty list) there is nothing to delete.
            if (listPlaylist == null || index >= listPlaylist.size()) return;
            listPlaylist.remove(index);
            String listIptvUpdate = new Gson().toJson(listPlaylist);
            AppConfig.setListIptvCurrent(fragment.getActivity(), listIptvUpdate);
            // The activity is finished and a fresh IPTVActivity is started with the same data
            // extra, so the screen is rebuilt from the updated list.
            fragment.getActivity().finish();
            Intent intent = new Intent(fragment.getActivity().getBaseContext(), IPTVActivity.class);
            ChannelData channelData = fragment.getActivity().getIntent().getParcelableExtra("data");
            intent.putExtra("data", channelData);
            fragment.startActivity(intent);
        }
    }
}
