/*
 * Collects a playlist name and an M3U url, either typed or copied from a tapped source in the list
 * built from the intent's ChannelData groups. The add button builds an IptvPlaylist from the two
 * fields, shows a progress dialog and enqueues a text request for the url with IptvLoadCallback.
 * onPlaylistLoaded then stores the channels and appends the playlist to the saved JSON list.
 */
package com.galtania.zamtvbox.main.iptv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luunstudio.zone.appone.R;

import d.w.AppHelpers;

import app.iptv.ui.IptvLoadCallback;
import app.iptv.ui.IptvPlaylistAdapter;
import app.model.ChannelData;
import app.model.GroupLink;
import app.model.IptvPlaylist;
import app.tv.ads.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a playlist: a name and an M3U url, typed or picked from the sources in "data"
 * (ChannelData). The playlist is downloaded before it is saved; the result is RESULT_OK.
 */
public class AddIPTVActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_iptv);
        EditText nameView = findViewById(R.id.et_name);
        EditText urlView = findViewById(R.id.et_url);

        // the offered sources; picking one fills the two fields
        ChannelData channelData = getIntent().getParcelableExtra("data");
        List<IptvPlaylist> sources = new ArrayList<>();
        // The "data" extra must be present; if it is missing, channelData is null and this loop
        // throws.
        for (GroupLink group : channelData.groups) {
            IptvPlaylist source = new IptvPlaylist();
            source.name = group.title;
            source.url = group.url;
            sources.add(source);
        }
        ListView sourceList = findViewById(R.id.lv_source);
        sourceList.setAdapter(new IptvPlaylistAdapter(this, sources));
        // Sources and the adapter hold the same order, so position indexes sources directly.
        sourceList.setOnItemClickListener((parent, view, position, id) -> {
            nameView.setText(sources.get(position).name);
            urlView.setText(sources.get(position).url);
        });

        findViewById(R.id.btn_add).setOnClickListener(v -> {
            IptvPlaylist playlist = new IptvPlaylist();
            playlist.name = nameView.getText().toString();
            playlist.url = urlView.getText().toString();
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Đang tải danh sách kênh...");
            progressDialog.show();
            AppHelpers.apiService().getText(playlist.url).enqueue(new IptvLoadCallback(this, playlist, progressDialog));
        });
    }

    /** Keeps the playlist's channels, appends it to the saved list and returns RESULT_OK. */
    public void onPlaylistLoaded(IptvPlaylist playlist, String body) {
        // Channels are stored under the playlist's url, so adding a second playlist with the same
        // url overwrites the channels of the first.
        IPTVFragment.saveChannels(this, playlist, body);
        String json = AppConfig.getListIptvCurrent(this);
        List<IptvPlaylist> playlists;
        // An empty stored string means nothing is saved yet. Gson would return null for it, so the
        // list is created here.
        if (json.equals("")) {
            playlists = new ArrayList<>();
        } else {
            playlists = new Gson().fromJson(json, new TypeToken<List<IptvPlaylist>>() {}.getType());
        }
        // The new playlist goes last, so its index equals the old count; IPTVFragment selects
        // playlists.size() on RESULT_OK for that reason.
        playlists.add(playlist);
        AppConfig.setListIptvCurrent(this, new Gson().toJson(playlists));
        setResult(RESULT_OK);
        finish();
    }
}
