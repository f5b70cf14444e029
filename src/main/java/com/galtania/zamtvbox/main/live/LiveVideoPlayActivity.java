package com.galtania.zamtvbox.main.live;

import androidx.leanback.app.VideoSupportFragment;

import com.galtania.zamtvbox.main.TvPlayActivity;

import app.live.ui.LivePlaybackFragment;

/**
 * Full-screen player for a match ("channel", LiveMatch) and the match list ("list_channel");
 * LivePlaybackFragment reads both.
 */
public class LiveVideoPlayActivity extends TvPlayActivity {
    @Override
    protected VideoSupportFragment newPlayerFragment() {
        return new LivePlaybackFragment();
    }
}
