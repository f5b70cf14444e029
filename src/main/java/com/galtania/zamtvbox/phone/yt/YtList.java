/*
 * Shows a vertical list of videos for a search query or a titled list, using the intent extras
 * "search_query", "type" and "title". onCreate sets up the RecyclerView and a spinner dialog, then
 * starts a YtLoadThread with the activity and the query. The dialog stays up until onDestroy
 * dismisses it.
 */
package com.galtania.zamtvbox.phone.yt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luunstudio.zone.appone.R;

import androidx.appcompat.app.AppCompatActivity;

import app.youtube.ui.VideoItem;
import app.youtube.ui.VideoRecyclerAdapter;
import app.youtube.ui.YtLoadThread;

import java.util.List;

public class YtList extends AppCompatActivity {
    public e.e.a.a.b listHelper;
    public RecyclerView videoList;
    public ProgressDialog progressDialog;
    public Handler handler;
    public VideoRecyclerAdapter videoAdapter;
    public List<VideoItem> videos;
    /**
     * Read from the "type" extra, default 1. A value of 1 makes the dialog show the query; any
     * other value shows the "title" extra.
     */
    public int listType=1;
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.yt_activity_list_youtube);
        setTitle("www.videoportal.example");

        // Replaces the thread policy with one that permits every operation on the main thread.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        this.progressDialog = new ProgressDialog(this);
        this.videoList = findViewById(R.id.videos_recycler_view);
        this.progressDialog.setTitle("Tìm kiếm...");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        this.handler = new Handler();
        String query=getIntent().getStringExtra("search_query");
        listType=getIntent().getIntExtra("type",1);
        if(listType==1){
            // Concatenating with "" turns a missing query into the text "null" instead of passing
            // null.
            this.progressDialog.setMessage("" + query);
        }else {
            this.progressDialog.setMessage(getIntent().getStringExtra("title"));
        }
        this.progressDialog.show();

        // Started last, after the list view, handler and dialog are set up.
        new YtLoadThread(this, query).start();
    }


    public void onDestroy() {
        super.onDestroy();
        // Closes the spinner together with the activity.
        progressDialog.dismiss();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
