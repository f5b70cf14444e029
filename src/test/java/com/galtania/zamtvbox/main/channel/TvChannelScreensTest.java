/*
 * Robolectric tests of the TV channel screens, each built from a part of the RootData that
 * Views.root returns: ChannelActivity from the groups, RadioActivity from the radio list, and
 * SearchActivity as opened by the search key. Each test taps a card by its text with tapCard, then
 * checks the intent that opens ChannelVideoPlayActivity: the chosen channel and the list it can
 * zap through. A VPN connection is expected to end the channel screen at once.
 */
package com.galtania.zamtvbox.main.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PageRow;

import com.galtania.zamtvbox.main.radio.RadioActivity;
import com.galtania.zamtvbox.main.search.SearchActivity;
import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.model.RootData;
import app.tv.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import support.Views;
import support.Wait;

/** The TV channel screens: the groups and their grids, search and radio. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelScreensTest {
    /**
     * Rebuilt before each test, so no test sees another's data.
     */
    RootData root;

    @Before
    public void data() throws Exception {
        root = Views.root();
        AdManager.showCount = 0;
        // Ad counters are static and are reset before every test.
        AdManager.adInterval = 5;
    }

    static Intent tapCard(Activity activity, String name) {
        Views.tap(activity.getWindow().getDecorView(), name);
        // Null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void groupsArePagesOfChannelCardsAndACardOpensThePlayer() {
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("data", root.groups)).setup().get();
        // ChannelFragment lives in the framework fragment manager, not the support one.
        ChannelFragment browse = (ChannelFragment) activity.getFragmentManager().findFragmentById(R.id.channel_fragment);
        assertEquals("Truyền hình", browse.getTitle());
        ObjectAdapter rows = browse.getAdapter();
        assertEquals(2, rows.size());
        // Groups are PageRows, so each one is shown as its own page of cards.
        assertEquals("Thể thao", ((PageRow) rows.get(1)).getHeaderItem().getName());

        Intent player = tapCard(activity, "Thời sự 2");
        assertEquals(ChannelVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("news2", ((Channel) player.getParcelableExtra("channel")).id);
        // The list holds only the four channels of the tapped card's group, not those of every
        // group.
        assertEquals(4, ((List<?>) player.getParcelableArrayListExtra("list_channel")).size());
    }

    @Test
    public void vpnFinishesTheChannelScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The active network reports a VPN transport, and the screen is expected to end during
        // setup.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("data", root.groups)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeyOpensTheSearchWhichFindsAndPlaysAChannel() {
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("data", root.groups)).setup().get();
        // onKeyDown is called directly, without dispatching the key through the window.
        channels.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Intent open = shadowOf(channels).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // A lower-case query finds the title "Thể thao 3".
        search.fragment.onQueryTextChange("thể thao 3");
        Intent player = tapCard(search, "Thể thao 3");
        assertEquals("sport3", ((Channel) player.getParcelableExtra("channel")).id);
        // The search hands on the channel's own group of four as the list, like the group screen
        // does.
        assertEquals(4, ((List<?>) player.getParcelableArrayListExtra("list_channel")).size());

        search.fragment.onQueryTextChange("không có kênh này");
        // A query with no match shows the empty message, and the earlier result is gone.
        Wait.until(() -> Views.withText(search.getWindow().getDecorView(), "Không tìm thấy kênh") != null);
        assertNull(Views.withText(search.getWindow().getDecorView(), "Thể thao 3"));
    }

    @Test
    public void radioGridOpensThePlayerAsRadio() {
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, new Intent().putExtra("data", root.radio)).setup().get();
        Intent player = tapCard(radio, "Radio 2");
        assertEquals(ChannelVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // Radio channels are flagged with is_radio, and the list holds the radio channels.
        assertTrue(player.getBooleanExtra("is_radio", false));
        assertEquals("Radio 1", ((Channel) player.getParcelableArrayListExtra("list_channel").get(0)).name);

        ChannelVideoPlayActivity playing = Robolectric.buildActivity(ChannelVideoPlayActivity.class, player).setup().get();
        // Started as radio, the player shows its radio view.
        assertEquals(View.VISIBLE, playing.findViewById(R.id.tv_radio).getVisibility());
    }
}
