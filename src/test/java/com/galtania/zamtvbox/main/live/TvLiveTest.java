/*
 * Exercises the TV live match list and the live player under Robolectric in a TV landscape
 * configuration, against a StandInServer started once for the class. The list screen loads matches
 * from the LIVE path and shows a reload button and info text when that load fails. open() starts
 * the player directly, taking the matches from the server's live.json and passing one match plus
 * the full list as extras. Tests reach the player's MatchPlaybackGlue through the activity's first
 * fragment and judge playback by the server's request log and the adapter's ready flag.
 */
package com.galtania.zamtvbox.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Views.key;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.HorizontalGridView;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.live.ui.LivePlaybackFragment;
import app.live.ui.MatchPlaybackGlue;
import app.model.LiveMatch;
import app.model.ChannelList;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The TV live screen and live player against the stand-in server, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvLiveTest {
    /**
     * The server path of the match list, used as the key for making that request fail.
     */
    static final String LIVE = "live.media-service.example/api/v4_live";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void device() {
        // A fixed ANDROID_ID means any code reading the device id sees the same value in every
        // test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AdManager.showCount = 0;
        AdManager.adInterval = 5;
    }

    @After
    public void reset() {
        // Cleared after each test so that a failure inside a test cannot leave the list request
        // failing for the next one.
        StandInServer.errors.clear();
    }

    @Test
    public void liveScreenShowsTheMatchesAndACardOpensThePlayer() {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        Wait.until(() -> Views.withText(activity.getWindow().getDecorView(), "Hải Phòng") != null);
        assertNotNull(Views.withText(activity.getWindow().getDecorView(), "Vòng 6"));
        Views.tap(activity.getWindow().getDecorView(), "Bình Dương");
        // Tapping a match card starts the player with that match as "channel" and all three
        // matches as "list_channel".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bình Dương", ((LiveMatch) intent.getParcelableExtra("channel")).homeTeam);
        assertEquals(3, ((List<?>) intent.getParcelableArrayListExtra("list_channel")).size());
    }

    @Test
    public void failedListLoadShowsReloadWhichLoadsAgain() {
        // Registering the list path in errors makes the first load fail.
        StandInServer.errors.put(LIVE, 0);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        View reload = activity.findViewById(R.id.btn_reload);
        Wait.until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_info).getVisibility());
        // With the error gone, the reload click fetches again and the matches appear.
        StandInServer.errors.clear();
        reload.performClick();
        Wait.until(() -> Views.withText(activity.getWindow().getDecorView(), "Hải Phòng") != null);
    }

    static LiveVideoPlayActivity open(int position) throws Exception {
        // Takes the channels of live.json in their file order, so a position here is also the
        // glue's currentIndex.
        ArrayList<LiveMatch> matches = new ArrayList<>(new Gson().fromJson(StandInServer.read("live.json"), ChannelList.class).channels);
        Intent intent = new Intent().putExtra("channel", matches.get(position)).putParcelableArrayListExtra("list_channel", matches);
        return Robolectric.buildActivity(LiveVideoPlayActivity.class, intent).setup().get();
    }

    static MatchPlaybackGlue<StreamPlayer> glue(LiveVideoPlayActivity activity) {
        // The glue lives on the first fragment in the manager, which the cast requires to be the
        // LivePlaybackFragment.
        LivePlaybackFragment fragment = (LivePlaybackFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return fragment.playbackGlue;
    }

    static void playing(LiveVideoPlayActivity activity, String media) {
        // A match counts as playing once the server has logged a GET for its media path and the
        // adapter reports ready.
        Wait.until(() -> StandInServer.log.contains("GET media.media-service.example" + media) && glue(activity).getPlayerAdapter().ready);
    }

    @Test
    public void playsTheMatchWithItsTeamsAndLoadingNotice() throws Exception {
        LiveVideoPlayActivity activity = open(0);
        // The notice joins the match's two teams with "vs" after a fixed prefix, here Hà Nội and
        // Hải Phòng. The title is the home team and the subtitle the other team.
        assertEquals("Đang tải trận: Hà Nội vs Hải Phòng", ((TextView) activity.findViewById(R.id.tv_notify)).getText().toString());
        assertEquals("Hà Nội", glue(activity).getTitle());
        assertEquals("Hải Phòng", glue(activity).getSubtitle());
        playing(activity, "/hls/live1.m3u8");
    }

    @Test
    public void nextAndPreviousMatchStopAtTheEnds() throws Exception {
        LiveVideoPlayActivity activity = open(1);
        MatchPlaybackGlue<StreamPlayer> glue = glue(activity);
        playing(activity, "/hls/live2.m3u8");
        // Starting at index 1, down moves to 2. A second down stays at 2 because that is the last
        // match.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Bình Dương", glue.getTitle());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, glue.currentIndex);
        playing(activity, "/hls/live3.m3u8");

        // Three ups from 2 go to 1, then 0, and then stay at 0.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, glue.currentIndex);
        assertEquals("Hà Nội", glue.getTitle());
    }

    @Test
    public void enterOpensTheMatchGridWhoseCardPlaysThatMatch() throws Exception {
        LiveVideoPlayActivity activity = open(0);
        // Enter opens the match grid, with one card per match.
        key(activity, KeyEvent.KEYCODE_ENTER);
        HorizontalGridView grid = glue(activity).gridView;
        assertNotNull(grid);
        Wait.until(() -> grid.getChildCount() == 3);
        for (int i = 0; i < grid.getChildCount(); i++) {
            BaseCardView card = (BaseCardView) grid.getChildAt(i);
            // Cards are found by the team name they show. The Nam Định card is match 1.
            if (Views.withText(card, "Nam Định") != null) card.performClick();
        }
        assertEquals("Nam Định", glue(activity).getTitle());
        assertEquals(1, glue(activity).currentIndex);
        playing(activity, "/hls/live2.m3u8");
    }

    @Test
    public void aMatchPickedFromTheGridFailsOverFromItsFirstServer() throws Exception {
        LiveVideoPlayActivity activity = open(2);
        playing(activity, "/hls/live3.m3u8");
        key(activity, KeyEvent.KEYCODE_ENTER);
        HorizontalGridView grid = glue(activity).gridView;
        Wait.until(() -> grid.getChildCount() == 3);
        // Clearing the log means the later check sees only requests made after the grid pick.
        StandInServer.log.clear();
        for (int i = 0; i < grid.getChildCount(); i++) {
            BaseCardView card = (BaseCardView) grid.getChildAt(i);
            // Bình Dương's match is the one already playing, so picking it starts it over from its
            // first server.
            if (Views.withText(card, "Bình Dương") != null) card.performClick();
        }
        // its first server fails again, and the second one plays
        playing(activity, "/hls/live3.m3u8");
        assertTrue(StandInServer.log.contains("GET media.media-service.example/hls/gone.m3u8"));
    }

    @Test
    public void infoActionShowsTheServerPicker() throws Exception {
        LiveVideoPlayActivity activity = open(2);
        playing(activity, "/hls/live3.m3u8");
        // The info action opens a dialog listing this match's servers, two for match 2.
        glue(activity).onActionClicked(glue(activity).infoAction);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getCount());
        assertEquals("Server 2", items.getAdapter().getItem(1).toString());
    }
}
