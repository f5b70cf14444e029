/*
 * Opens MainActivityPhone on the live item and checks LiveTabsFragment. It covers the tab per live
 * group, each group's match list, the reload path after a failed load, and the refresh button that
 * loads again. page() builds the activity, selects the live item, keeps the fragment's view in the
 * root field and waits for the first group to settle, because loading is asynchronous. Entries put
 * into StandInServer.errors make the endpoint fail. They are cleared after each test so they
 * cannot affect the next one.
 */
package com.galtania.zamtvbox.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galtania.zamtvbox.phone.MainActivityPhone;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.luunstudio.zone.appone.R;

import app.live.phone.LiveTabsFragment;
import app.model.LiveMatch;
import app.tv.ads.AdManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The phone's live page: a tab per live group, its matches, and their failure states. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLivePageTest {
    /**
     * The today endpoint as it appears in StandInServer.log after the method, and as the key into
     * StandInServer.errors.
     */
    static final String TODAY = "live.media-service.example/api/v4_live_today";
    MainActivityPhone main;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        AdManager.showCount = 0;
        // The ad counters are static and are reset so no earlier test's values reach the ad gate.
        AdManager.adInterval = 5;
    }

    @After
    public void reset() {
        StandInServer.errors.clear();
    }

    /**
     * Set by page() and read by visible(). The tests' local root variables hold the same view.
     */
    View root;

    /** The live page (page 1 of the main pager), once its first group has loaded. */
    View page() throws Exception {
        Intent intent = new Intent().putExtra("root_data", Views.root()).putExtra("notify", "");
        main = Robolectric.buildActivity(MainActivityPhone.class, intent).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_live);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveTabsFragment) root = f.getView();
        }
        // Whichever of the three views is shown first ends the wait. page() therefore returns for
        // a loaded list or a failed load alike.
        Wait.until(() -> visible(R.id.listView) || visible(R.id.tv_info) || visible(R.id.textView4));
        return root;
    }

    boolean visible(int id) {
        return Views.shown(root, id) != null;
    }

    @Test
    public void liveGroupsAreTabsAndATapOpensThePlayerAtThatMatch() throws Exception {
        View root = page();
        TabLayout tabs = Views.shown(root, R.id.tabs);
        assertEquals("Hôm nay", tabs.getTabAt(0).getText().toString());
        // The first tab is titled Hôm nay, followed by two more live groups.
        assertEquals(3, tabs.getTabCount());
        Wait.until(() -> Views.withText(root, "Hải Phòng") != null);
        // withText returns null when no view shows the text. So the list shows the round but not
        // the league name.
        assertTrue(Views.withText(root, "V.League") == null);
        assertTrue(Views.withText(root, "Vòng 6") != null);

        ListView list = Views.shown(root, R.id.listView);
        // Item 2 is the third match. The player receives the whole list of three and that same
        // index.
        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivityPhoneLive.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bình Dương", ((LiveMatch) intent.getParcelableExtra("channel")).homeTeam);
        assertEquals(3, ((List<?>) intent.getParcelableArrayListExtra("list_channel")).size());
        assertEquals(2, intent.getIntExtra("position", -1));
    }

    @Test
    public void emptyGroupShowsItsText() throws Exception {
        View root = page();
        ((TabLayout) Views.shown(root, R.id.tabs)).getTabAt(1).select();
        Wait.until(() -> Views.withText(root, "Chưa có trận đấu nào") != null);
    }

    @Test
    public void failedLoadShowsReloadWhichLoadsAgain() throws Exception {
        // Registering a 500 for the today endpoint makes the first load fail, so page() returns
        // with tv_info and btn_reload shown.
        StandInServer.errors.put(TODAY, 500);
        View root = page();
        View reload = Views.shown(root, R.id.btn_reload);
        assertTrue(visible(R.id.tv_info));

        // Clearing the error before the click lets the reload succeed and fill the list.
        StandInServer.errors.clear();
        reload.performClick();
        Wait.until(() -> Views.withText(root, "Hải Phòng") != null);
    }

    @Test
    public void refreshButtonShowsItsHintAndLoadsAgain() throws Exception {
        View root = page();
        Wait.until(() -> visible(R.id.button));
        // loads is the number of today GETs before the click. The wait then needs at least one
        // more request to show that the refresh fetched again.
        int loads = count();
        Views.shown(root, R.id.button).performClick();
        assertEquals("Trận bóng sẽ được phát sát giờ đấu, hãy đảm bảo cập nhật dữ liệu liên tục.", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> count() > loads);
    }

    static int count() {
        int n = 0;
        for (String request : StandInServer.log) if (request.equals("GET " + TODAY)) n++;
        return n;
    }
}
