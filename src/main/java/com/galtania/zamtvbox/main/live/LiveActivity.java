/*
 * Sets activity_live as the whole screen; LiveFragment then looks up pb_loading, textView4,
 * tv_info and btn_reload in this layout through getActivity().
 */
package com.galtania.zamtvbox.main.live;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.luunstudio.zone.appone.R;

/** Hosts LiveFragment, the live matches. */
public class LiveActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
    }
}
