/*
 * Drives MainActivityPhone under Robolectric with the RootData from Views.root(). It checks that
 * tapping a channel on the TV or radio page starts PlayerActivityPhone with the channel, the whole
 * list it came from, and its index in that list. Each test gets a freshly built activity from
 * open(). tap() presses the view carrying a given text and returns the activity that press
 * started.
 */
package com.galtania.zamtvbox.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.model.RootData;
import app.tv.ads.AdManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Views;
import support.Wait;

/** The phone's TV and radio pages. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChannelPagesTest {
    MainActivityPhone main;

    @Before
    public void open() throws Exception {
        RootData root = Views.root();
        Intent intent = new Intent().putExtra("root_data", root).putExtra("notify", "");
        main = Robolectric.buildActivity(MainActivityPhone.class, intent).setup().get();
        // These AdManager fields are static, so they would carry over between tests without this
        // reset. With showCount 0 and adInterval 5, a tap goes straight to the player, and the
        // first test then expects showCount to be 1.
        AdManager.showCount = 0;
        AdManager.adInterval = 5;
    }

    Intent tap(String name) {
        Views.tap(main.getWindow().getDecorView(), name);
        // Robolectric's getNextStartedActivity removes the intent it returns. A later call for the
        // same tap gives null, as does a tap whose start is still pending.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tvPageHasATabPerGroupAndATapOpensThePlayer() {
        // The tabs are filled after setup, so the test polls until both group tabs exist before it
        // reads their titles.
        Wait.until(() -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 2);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Thời sự", tabs.getTabAt(0).getText().toString());
        assertEquals("Thể thao", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        Intent intent = tap("Thể thao 2");
        assertEquals(PlayerActivityPhone.class.getName(), intent.getComponent().getClassName());
        assertEquals("sport2", ((Channel) intent.getParcelableExtra("channel")).id);
        List<Channel> list = intent.getParcelableArrayListExtra("list_channel");
        // The player gets every channel the activity holds, not only those of the selected tab.
        assertEquals(main.channels.size(), list.size());
        // Position 1 is the index in that full list, matching the extra channel sport2.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(1, AdManager.showCount);
    }

    @Test
    public void adGateOpensThePlayerWhenNoAdLoads() {
        AdManager.showCount = 5;
        // The one-element array lets the lambda below store the intent, since a lambda cannot
        // assign a local variable. tap() may already return it, or may return null if the start
        // comes later.
        Intent[] intent = {tap("Thời sự 1")};
        // Starting with showCount equal to adInterval sends this tap through the ad gate. Because
        // no ad loads, the player is started afterwards, so the test keeps polling the shadow
        // until an intent appears.
        Wait.until(() -> intent[0] != null || (intent[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("news1", ((Channel) intent[0].getParcelableExtra("channel")).id);
    }

    @Test
    public void radioPageOpensThePlayerOnTheRadioList() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_radio);
        Intent intent = tap("Radio 2");
        assertNotNull(intent);
        List<Channel> list = intent.getParcelableArrayListExtra("list_channel");
        assertEquals("Radio 1", list.get(0).name);
        assertEquals(1, intent.getIntExtra("position", -1));
        assertTrue(intent.getParcelableExtra("channel") instanceof Channel);
    }
}
