package com.galtania.zamtvbox.main.yt;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.luunstudio.zone.appone.R;

/**
 * Hosts YTFragment, which loads the channels and shows pb_loading, tv_info and btn_reload of this
 * layout while loading or after a failure.
 */
public class YTActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt);
    }
}
