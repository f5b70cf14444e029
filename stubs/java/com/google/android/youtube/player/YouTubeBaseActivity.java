// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (not served here): an Activity that pauses the players of its views when it pauses.
package com.google.android.youtube.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YouTubeBaseActivity extends Activity {
    private final List<YouTubePlayerView> playerViews = new ArrayList<>();

    void addPlayerView(YouTubePlayerView view) {
        if (!playerViews.contains(view)) {
            playerViews.add(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (YouTubePlayerView view : playerViews) {
            view.pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        playerViews.clear();
        super.onDestroy();
    }
}
