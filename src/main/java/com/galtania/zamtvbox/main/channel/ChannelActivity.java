/*
 * Full-screen host for the channel browser layout; it finishes when a VPN is active and turns the
 * search key into a search over channels. On that key it reads the ChannelGroup from the "data"
 * extra, flattens the channels of the groups, and opens SearchActivity with them.
 */
package com.galtania.zamtvbox.main.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.main.search.SearchActivity;

import androidx.fragment.app.FragmentActivity;

import app.tv.ads.AppConfig;
import app.model.Channel;
import app.model.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.page_list_row);
        // finish() does not end onCreate, but the layout has already been set by then.
        if (AppConfig.isVpnActive(this)) {
            Toast.makeText(this.getApplicationContext(), "Vui lòng tắt VPN", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The "data" extra must be present, because it is used without a null check.
            ChannelGroup channelGroup = getIntent().getParcelableExtra("data");
            List<Channel> allChannels = new ArrayList<>();
            int i = 0;
            // Collects the channels of every group except the first one
            for (ChannelGroup.ChannelGroupItem group: channelGroup.groups) {
                if (i > 0) {
                    for (Channel channel: group.channels) {
                        allChannels.add(channel);
                    }
                }
                i++;
            }
            Intent intent = new Intent(this, SearchActivity.class);
            // The cast holds because allChannels is created as an ArrayList.
            intent.putParcelableArrayListExtra("root_data", (ArrayList<? extends Parcelable>) allChannels);
            startActivity(intent);
            // Returning true consumes the key, so the default search handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
