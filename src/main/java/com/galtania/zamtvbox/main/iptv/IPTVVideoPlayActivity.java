package com.galtania.zamtvbox.main.iptv;

import androidx.leanback.app.VideoSupportFragment;

import com.galtania.zamtvbox.main.TvPlayActivity;

import app.iptv.ui.IptvPlaybackFragment;

/**
 * Full-screen player for an IPTV channel ("channel", IptvChannel) and its playlist ("list_channel");
 * IptvPlaybackFragment reads both.
 */
public class IPTVVideoPlayActivity extends TvPlayActivity {
    @Override
    protected VideoSupportFragment newPlayerFragment() {
        return new IptvPlaybackFragment();
    }
}
