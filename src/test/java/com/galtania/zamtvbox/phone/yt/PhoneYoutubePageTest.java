/*
 * Opens MainActivityPhone on the navigation_yt item and checks YoutubeSearchFragment. It covers
 * the feed grid, which items open YoutubeActivityPhone and which open YtList, the reload path
 * after a failed feed, and the search box. page() returns the fragment's view, or null when no
 * YoutubeSearchFragment is attached. Errors registered for the feed endpoint in
 * StandInServer.errors are cleared after each test.
 */
package com.galtania.zamtvbox.phone.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.galtania.zamtvbox.phone.MainActivityPhone;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luunstudio.zone.appone.R;

import app.youtube.ui.YoutubeSearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The phone's YouTube page: the feed's grid, opening its items, and the search box. */
@RunWith(RobolectricTestRunner.class)
public class PhoneYoutubePageTest {
    /**
     * The feed endpoint as used as a key into StandInServer.errors.
     */
    static final String FEED = "yt.media-service.example/api/v4_youtube_mobile";
    MainActivityPhone main;

    @After
    public void reset() {
        StandInServer.errors.clear();
    }

    View page() throws Exception {
        Intent intent = new Intent().putExtra("root_data", Views.root()).putExtra("notify", "");
        main = Robolectric.buildActivity(MainActivityPhone.class, intent).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_yt);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YoutubeSearchFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void feedItemsOpenTheVideoOrThePlaylist() throws Exception {
        View page = page();
        GridView grid = page.findViewById(R.id.gridview);
        // The feed loads asynchronously, so the test first waits for four items and then for a
        // text to be bound into a cell.
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        Wait.until(() -> Views.withText(grid, "Ca nhạc") != null);

        shadowOf(grid).performItemClick(0);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeActivityPhone.class.getName(), video.getComponent().getClassName());
        // Item 0 is a single video and passes its id and title.
        assertEquals("vid02", video.getStringExtra("VIDEO_ID"));
        assertEquals("Bóng đá: bàn thắng đẹp 2", video.getStringExtra("VIDEO_TITLE"));

        shadowOf(grid).performItemClick(1);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(YtList.class.getName(), list.getComponent().getClassName());
        assertEquals("PLfootball", list.getStringExtra("search_query"));
        // getIntExtra falls back to 1, so reading 2 proves the fragment set type for this list
        // item. Its playlist id travels as search_query.
        assertEquals(2, list.getIntExtra("type", 1));
    }

    @Test
    public void failedFeedShowsReloadWhichLoadsAgain() throws Exception {
        // With an error registered for the feed, the first load fails and ll_reload is shown.
        StandInServer.errors.put(FEED, 0);
        View page = page();
        Wait.until(() -> page.findViewById(R.id.ll_reload).getVisibility() == View.VISIBLE);

        StandInServer.errors.clear();
        page.findViewById(R.id.btn_reload).performClick();
        GridView grid = page.findViewById(R.id.gridview);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // A successful reload fills the grid and hides ll_reload again.
        assertEquals(View.GONE, page.findViewById(R.id.ll_reload).getVisibility());
    }

    @Test
    public void searchOpensTheResultListAndAnEmptyQueryOnlyHints() throws Exception {
        EditText box = page().findViewById(R.id.yt_search);
        // the keyboard's search key comes from the focused box
        shadowOf(main).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty box only shows this hint toast, and no activity is started.
        assertEquals("Nhập từ khoá tìm kiếm ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        box.setText("bóng đá");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(YtList.class.getName(), list.getComponent().getClassName());
        assertEquals("bóng đá", list.getStringExtra("search_query"));
        // A text search passes the query itself and a title made of a fixed prefix plus that
        // query.
        assertEquals("Tìm kiếm: bóng đá", list.getStringExtra("title"));
    }
}
