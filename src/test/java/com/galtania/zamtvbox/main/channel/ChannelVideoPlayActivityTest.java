/*
 * Robolectric tests of the channel player on a TV screen, with stream requests answered by
 * StandInServer. open builds the player for the channel with the given id, using the channels of
 * groups 0 and 1 (eight in all, as TvChannelScreensTest counts four a group) as its list. playing
 * waits until the server has logged the media request and the player adapter reports ready. The
 * tests cover the title and loading notice, each source kind, failover to a later source, zapping
 * and its ends, the channel grid and the server picker.
 */
package com.galtania.zamtvbox.main.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Views.key;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ImageCardView;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.model.RootData;
import app.player.ChannelPlaybackGlue;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The TV channel player against the stand-in server, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ChannelVideoPlayActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void device() {
        // A fixed ANDROID_ID, so that every run reads the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AdManager.showCount = 0;
        // Ad counters are static; each test starts from 0 shown with an interval of 5.
        AdManager.adInterval = 5;
    }

    /** The player as a card opens it, on the channels of every group. */
    static ChannelVideoPlayActivity open(String id) throws Exception {
        RootData root = Views.root();
        // Both groups are joined so that zapping can cross from the first group into the second:
        // news1 to news3 sit at indexes 0 to 2 and sport3 at index 6.
        ArrayList<Channel> list = new ArrayList<>(root.groups.groups.get(0).channels);
        list.addAll(root.groups.groups.get(1).channels);
        Channel channel = null;
        // The last channel with a matching id wins; an unknown id leaves the channel extra null.
        for (Channel c : list) if (c.id.equals(id)) channel = c;
        Intent intent = new Intent().putExtra("channel", channel).putParcelableArrayListExtra("list_channel", list);
        return Robolectric.buildActivity(ChannelVideoPlayActivity.class, intent).setup().get();
    }

    static ChannelPlaybackGlue<StreamPlayer> glue(ChannelVideoPlayActivity activity) {
        return activity.playerFragment.playerController;
    }

    /** Waits until the stream is ready and checks which media the player opened. */
    static void playing(ChannelVideoPlayActivity activity, String media) {
        // Log entries have the form "GET host/path". Both conditions are needed, since the request
        // can be logged before the player is ready.
        Wait.until(() -> StandInServer.log.contains("GET media.media-service.example" + media) && glue(activity).getPlayerAdapter().ready);
    }

    @Test
    public void playsTheChannelWithItsTitleAndLoadingNotice() throws Exception {
        ChannelVideoPlayActivity activity = open("news1");
        assertEquals("Thời sự 1", glue(activity).getTitle());
        assertEquals("Tin tức", glue(activity).getSubtitle());
        TextView notice = activity.findViewById(R.id.tv_notify);
        assertEquals("Đang tải kênh: Thời sự 1", notice.getText().toString());
        playing(activity, "/hls/news1.m3u8");
        // Still visible after the stream is ready, because no surface has been created yet.
        assertEquals(View.VISIBLE, notice.getVisibility());
        // the notice goes once the video surface exists too
        SurfaceView surface = activity.playerFragment.getSurfaceView();
        // Robolectric never creates a surface itself, so surfaceCreated is called on each
        // registered callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Wait.until(() -> notice.getVisibility() == View.GONE);
    }

    @Test
    public void tokenChainSource() throws Exception {
        playing(open("sport1"), "/hls/sport1.m3u8");
    }

    @Test
    public void idLookupSource() throws Exception {
        playing(open("sport2"), "/hls/sport2.m3u8");
        // This source looks the stream up through a page request before fetching the media.
        assertTrue(StandInServer.log.contains("GET page.media-service.example/page/sport2"));
    }

    @Test
    public void scrapedAndUserAgentSources() throws Exception {
        playing(open("news3"), "/hls/news3_live.m3u8");
        playing(open("news2"), "/hls/news2.m3u8");
    }

    @Test
    public void failoverAndTheFinalErrorDialog() throws Exception {
        ChannelVideoPlayActivity sport3 = open("sport3");
        playing(sport3, "/hls/sport3.m3u8");
        // The player ends on the source at index 2, so it moved past the first two.
        assertEquals(2, glue(sport3).getPlayerAdapter().channelIndex);

        ChannelVideoPlayActivity dead = open("dead1");
        // No source of dead1 plays, so the error dialog appears.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kênh đang được cập nhật, vui lòng quay lại sau", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(dead::isFinishing);
    }

    @Test
    public void upAndDownZapThroughTheListAndStopAtItsEnds() throws Exception {
        ChannelVideoPlayActivity activity = open("sport3");
        ChannelPlaybackGlue<StreamPlayer> glue = glue(activity);
        // From sport3 at index 6, down moves to index 7. The title and loading notice change at
        // once, before anything loads.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Kênh lỗi", glue.getTitle());
        assertEquals("Đang tải kênh: Kênh lỗi", ((TextView) activity.findViewById(R.id.tv_notify)).getText().toString());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // A second down stays at 7, the last of the eight channels; the list does not wrap.
        assertEquals(7, glue.currentIndex);

        // Previous goes back from 7 to 6, which is sport3.
        key(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Thể thao 3", glue.getTitle());
        glue.currentIndex = 0;
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        // Up at index 0 stays at 0.
        assertEquals(0, glue.currentIndex);

        // past the ad gate no ad loads, so the zap goes straight on
        AdManager.showCount = 7;
        key(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        // The zap lands on index 1, which is news2, as the media path confirms.
        Wait.until(() -> glue.currentIndex == 1);
        playing(activity, "/hls/news2.m3u8");
    }

    @Test
    public void enterWhileTheControlsAreHiddenOpensTheChannelGrid() throws Exception {
        ChannelVideoPlayActivity activity = open("news1");
        // The argument false hides the controls without an animation, so they are gone at once.
        activity.playerFragment.hideControlsOverlay(false);
        key(activity, KeyEvent.KEYCODE_ENTER);
        AlertDialog dialog = glue(activity).dialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // a card shows its title when it is focused; the grid lays out the cards with their titles set
        HorizontalGridView grid = glue(activity).gridView;
        // The grid lays out cards after the dialog shows, so this waits for them.
        Wait.until(() -> grid.getChildCount() > 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageCardView card = (ImageCardView) grid.getChildAt(i);
            if ("Thời sự 3".contentEquals(card.getTitleText())) card.performClick();
        }
        assertEquals("Thời sự 3", glue(activity).getTitle());
        // news3 is at index 2 of the joined list.
        assertEquals(2, glue(activity).currentIndex);
        playing(activity, "/hls/news3_live.m3u8");
    }

    @Test
    public void aTouchWhileTheControlsAreHiddenOpensTheChannelGrid() throws Exception {
        ChannelVideoPlayActivity activity = open("news1");
        activity.playerFragment.hideControlsOverlay(false);
        long now = SystemClock.uptimeMillis();
        // A single touch down at (10, 10) is enough; no ACTION_UP is sent.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(glue(activity).dialog.isShowing());
    }

    @Test
    public void listActionShowsTheServerPicker() throws Exception {
        ChannelVideoPlayActivity activity = open("sport3");
        playing(activity, "/hls/sport3.m3u8");
        glue(activity).onActionClicked(glue(activity).listAction);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // sport3 offers four servers in the picker.
        assertEquals(4, items.getCount());
        assertEquals("Server 4", items.getAdapter().getItem(3).toString());
        // Cleared so that the POST waited for below can only come from choosing Server 4.
        StandInServer.log.clear();
        shadowOf(items).performItemClick(3);
        Wait.until(() -> StandInServer.log.contains("POST page.media-service.example/page/sport3b"));
    }
}
