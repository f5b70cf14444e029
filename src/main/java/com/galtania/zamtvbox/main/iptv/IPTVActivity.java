package com.galtania.zamtvbox.main.iptv;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.luunstudio.zone.appone.R;

/**
 * Hosts IPTVFragment. The "data" extra (ChannelData) stays on the intent for the add screen and
 * for the restart after a delete.
 */
public class IPTVActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iptv);
    }
}
