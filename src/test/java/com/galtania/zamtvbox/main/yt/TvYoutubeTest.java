/*
 * Covers the TV YouTube feed screen and the YouTube player screen under Robolectric in a TV
 * landscape configuration. The feed screen loads from the FEED path on StandInServer and shows
 * reload controls when that fails. play() builds the player screen directly from a parsed
 * MediaItem, and its player field is cast to RecordingYouTubePlayer to read back what the screen
 * asked of it. Whether a package named like the YouTube app is installed in the shadow package
 * manager decides between playing and the install prompt.
 */
package com.galtania.zamtvbox.main.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.youtube.player.RecordingYouTubePlayer;
import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.model.MediaItem;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The TV YouTube screen and player, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvYoutubeTest {
    /**
     * The server path of the video feed, used as the key for making that request fail.
     */
    static final String FEED = "yt.media-service.example/api/v4_youtube_box";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void reset() {
        // Cleared after each test so that a failed feed cannot carry over to the next one.
        StandInServer.errors.clear();
    }

    @Test
    public void channelsAreRowsOfVideoCardsAndACardOpensThePlayer() {
        YTActivity activity = Robolectric.buildActivity(YTActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Wait.until(() -> Views.withText(root, "Ca nhạc") != null);
        Views.tap(root, "Bóng đá: bàn thắng đẹp 4");
        // Tapping a video card opens the player with that video as the "channel" extra, whose
        // itemId is vid04.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vid04", ((MediaItem) intent.getParcelableExtra("channel")).itemId);
    }

    @Test
    public void failedFeedShowsReloadWhichLoadsAgain() {
        StandInServer.errors.put(FEED, 0);
        YTActivity activity = Robolectric.buildActivity(YTActivity.class).setup().get();
        View reload = activity.findViewById(R.id.btn_reload);
        Wait.until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_info).getVisibility());
        StandInServer.errors.clear();
        reload.performClick();
        Wait.until(() -> Views.withText(activity.getWindow().getDecorView(), "Ca nhạc") != null);
    }

    @Test
    public void aFeedRepliedAfterTheScreenClosedIsDropped() {
        ActivityController<YTActivity> controller = Robolectric.buildActivity(YTActivity.class);
        // setup() itself sends the feed request. replyAfter holds the reply until the controller
        // has paused, stopped and destroyed the screen, and the late reply must then be dropped.
        Wait.replyAfter("GET " + FEED, controller::setup, () -> controller.pause().stop().destroy());
    }

    static ActivityController<YoutubeActivity> play() throws Exception {
        // The JSON's id field is expected to become the video id, since the playing test reads
        // vid04 back from the player.
        MediaItem video = new Gson().fromJson("{\"id\":\"vid04\",\"title\":\"Bóng đá: bàn thắng đẹp 4\"}", MediaItem.class);
        ActivityController<YoutubeActivity> controller =
                Robolectric.buildActivity(YoutubeActivity.class, new Intent().putExtra("channel", video)).setup();
        // Idling the main looper runs work the screen posted during setup before the tests inspect
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void playsTheVideoFullscreenAndResumesWhereItWas() throws Exception {
        // Registering a package under the YouTube app's name makes the screen find it installed,
        // so it plays rather than prompting.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        ActivityController<YoutubeActivity> controller = play();
        RecordingYouTubePlayer player = (RecordingYouTubePlayer) controller.get().player;
        assertEquals("vid04", player.getVideoId());
        assertTrue(player.isFullscreen());

        // Advancing the clock by 12 seconds gives the recording player 12000 ms of playback.
        // Pausing and resuming must then keep that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        assertEquals(12000, player.getCurrentTimeMillis());
    }

    @Test
    public void withoutTheYoutubeAppItOffersToInstallIt() throws Exception {
        // No YouTube package is installed in this test, so the screen shows the install prompt.
        YoutubeActivity activity = play().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn phải cài ứng dụng Youtube từ PlayStore để xem được video?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.youtube", store.getDataString());

        // The negative button closes the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
