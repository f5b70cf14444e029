/*
 * Robolectric tests of YoutubeActivityPhone. open builds the activity with the VIDEO_ID and
 * VIDEO_TITLE extras, runs it through setup and drains the main looper. The first test registers a
 * package named com.google.android.youtube, then checks the player the activity made: which video
 * it loaded, that it is fullscreen, and its position across pause and resume. The second test
 * leaves that package out and checks the install dialog and what each of its buttons does.
 */
package com.galtania.zamtvbox.phone.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.youtube.player.RecordingYouTubePlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The phone video player on the YouTube player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityPhoneTest {

    static ActivityController<YoutubeActivityPhone> open() {
        Intent intent = new Intent().putExtra("VIDEO_ID", "vid02").putExtra("VIDEO_TITLE", "Bóng đá: bàn thắng đẹp 2");
        ActivityController<YoutubeActivityPhone> controller = Robolectric.buildActivity(YoutubeActivityPhone.class, intent).setup();
        // Runs the tasks posted to the main looper during setup, so work the activity posted is
        // done before a test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void playsTheVideoFullscreenAndResumesWhereItWas() {
        // Registering a package with this name is what leads the activity to build a player; the
        // second test leaves it out and gets the install dialog instead.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        ActivityController<YoutubeActivityPhone> controller = open();
        RecordingYouTubePlayer player = (RecordingYouTubePlayer) controller.get().player;
        assertEquals("vid02", player.getVideoId());
        assertTrue(player.isFullscreen());
        assertFalse(player.isShowingFullscreenButton());

        // Moves the main looper's clock on by 30 s; the 30000 asserted after pause is these
        // seconds in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();
        assertEquals(30000, controller.get().resumePositionMillis);
        assertFalse(player.isPlaying());
        // Resuming must start playback again from the stored 30000 ms rather than from zero.
        controller.resume();
        assertTrue(player.isPlaying());
        assertEquals(30000, player.getCurrentTimeMillis());
    }

    @Test
    public void withoutTheYoutubeAppItOffersToInstallIt() {
        YoutubeActivityPhone activity = open().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn phải cài ứng dụng Youtube từ PlayStore để xem được video?", shadowOf(dialog).getTitle().toString());

        // Both buttons are clicked on the same dialog: positive records a market intent, which is
        // read back without being launched, and negative then finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
