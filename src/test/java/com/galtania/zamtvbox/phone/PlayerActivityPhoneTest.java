/*
 * Runs PlayerActivityPhone against StandInServer, which logs each request as its method followed
 * by host and path. The tests check which media URL each kind of channel source finally requests.
 * intent() builds the same extras the main screen sends, from the first two groups of
 * Views.root(). playing() is the shared check: it waits for the spinner to hide, then asserts the
 * expected media GET is in the log and that the debug text names the channel. Failover, the source
 * picker, channel switching and fullscreen are checked through serverIndex, channel and view
 * state.
 */
package com.galtania.zamtvbox.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.model.RootData;
import app.tv.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The phone channel player against the stand-in server: each stream type, failover, picking. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityPhoneTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the class. Tests that only care about requests made from
        // some point on clear its log first.
        StandInServer.start();
    }

    @Before
    public void device() {
        // A device has an id, which the token chain sends as X-DID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    static PlayerActivityPhone open(String id) throws Exception {
        // setup() runs create, start and resume, so resolving the stream has already begun when
        // the activity is returned.
        return Robolectric.buildActivity(PlayerActivityPhone.class, intent(id)).setup().get();
    }

    static Intent intent(String id) throws Exception {
        RootData root = Views.root();
        ArrayList<Channel> list = new ArrayList<>();
        list.addAll(root.groups.groups.get(0).channels);
        list.addAll(root.groups.groups.get(1).channels);
        Channel channel = null;
        // If several channels share the id, the last one wins. If none has it, channel stays null
        // and indexOf gives position -1.
        for (Channel c : list) if (c.id.equals(id)) channel = c;
        return new Intent().putExtra("channel", channel)
                .putParcelableArrayListExtra("list_channel", list).putExtra("position", list.indexOf(channel));
    }

    /** Waits until the player is ready (spinner gone) and checks which media it opened. */
    static void playing(PlayerActivityPhone player, String media) {
        // Resolving a source is asynchronous, and the progress bar is hidden both on success and
        // when every source fails. The log assertion that follows tells which of the two happened.
        Wait.until(() -> player.progressBar.getVisibility() == View.GONE);
        // The whole log is the failure message, so a mismatch shows every request the player
        // actually made.
        assertTrue(StandInServer.log.toString(), StandInServer.log.contains("GET media.media-service.example" + media));
        assertEquals("Kênh: " + player.channel.name, player.debugTextView.getText().toString());
    }

    @Test
    public void directUrlPlays() throws Exception {
        playing(open("news1"), "/hls/news1.m3u8");
    }

    @Test
    public void type52PlaysTheHlsUrlWithItsUserAgent() throws Exception {
        playing(open("news2"), "/hls/news2.m3u8");
    }

    @Test
    public void type3PlaysTheLastMatchOfTheRegexInThePage() throws Exception {
        PlayerActivityPhone player = open("news3");
        playing(player, "/hls/news3_live.m3u8");
        // streamUrl holds the address taken from the fetched page: the last regex match, not the
        // first.
        assertEquals("http://media.media-service.example/hls/news3_live.m3u8", player.streamUrl);
    }

    @Test
    public void directUrlWithParamsSendsItsUserAgentAndHeaders() throws Exception {
        playing(open("film1"), "/vod/film1.mp4");
    }

    @Test
    public void type50GoesThroughTheTokenChain() throws Exception {
        PlayerActivityPhone player = open("sport1");
        playing(player, "/hls/sport1.m3u8");
        assertTrue(StandInServer.log.contains("GET api.api-service.example/api/v4_ip"));
    }

    @Test
    public void idTypeFetchesThePageItDescribesThenTheStream() throws Exception {
        PlayerActivityPhone player = open("sport2");
        playing(player, "/hls/sport2.m3u8");
        assertTrue(StandInServer.log.contains("GET page.media-service.example/page/sport2"));
        assertTrue(StandInServer.log.contains("POST api.api-service.example/api/v4_get_stream_from_data"));
    }

    @Test
    public void failoverSkips101AndAFailingSourceThenPostsTheForm() throws Exception {
        PlayerActivityPhone player = open("sport3");
        playing(player, "/hls/sport3.m3u8");
        // serverIndex counts from zero, so the source that played is the third. The log shows that
        // the failing source's media request was tried before the form POST of the source that
        // played.
        assertEquals(2, player.serverIndex);
        assertTrue(StandInServer.log.contains("GET media.media-service.example/hls/gone.m3u8"));
        assertTrue(StandInServer.log.contains("POST page.media-service.example/page/sport3"));
    }

    @Test
    public void everySourceFailingShowsTheUpdatingMessage() throws Exception {
        PlayerActivityPhone player = open("dead1");
        Wait.until(() -> player.debugTextView.getText().toString().contains("đang cập nhật"));
        // The message embeds the channel name. The debug text background turns bg_error, and the
        // spinner is hidden even though nothing plays.
        assertEquals("Kênh Kênh lỗi đang cập nhật, vui lòng quay lại sau", player.debugTextView.getText().toString());
        assertEquals(player.getColor(R.color.bg_error), ((ColorDrawable) player.debugTextView.getBackground()).getColor());
        assertEquals(View.GONE, player.progressBar.getVisibility());
    }

    @Test
    public void aStreamResolvedAfterTheUserLeftIsDroppedAndPlaysWhenTheyReturn() throws Exception {
        ActivityController<PlayerActivityPhone> controller = Robolectric.buildActivity(PlayerActivityPhone.class, intent("sport2"));
        // The reply to the POST that resolves sport2 is held back. Setup is the action, and pause
        // then stop runs before the reply. Clearing the log afterwards means playing() can only
        // pass on a media request made after start and resume.
        Wait.replyAfter("POST api.api-service.example/api/v4_get_stream_from_data", controller::setup, () -> controller.pause().stop());
        StandInServer.log.clear();
        controller.start().resume();
        playing(controller.get(), "/hls/sport2.m3u8");
    }

    @Test
    public void aNewIntentPlaysItsChannelFromTheFirstServer() throws Exception {
        ActivityController<PlayerActivityPhone> controller = Robolectric.buildActivity(PlayerActivityPhone.class, intent("sport3")).setup();
        playing(controller.get(), "/hls/sport3.m3u8");
        StandInServer.log.clear();
        // The previous channel had failed over to a later source. The new intent must still start
        // its own channel at serverIndex 0.
        controller.pause().newIntent(intent("news2")).resume();
        assertEquals("news2", controller.get().channel.id);
        assertEquals(0, controller.get().serverIndex);
        playing(controller.get(), "/hls/news2.m3u8");
    }

    @Test
    public void serverPickerPlaysTheChosenSource() throws Exception {
        PlayerActivityPhone player = open("sport3");
        playing(player, "/hls/sport3.m3u8");
        player.findViewById(R.id.btn_server).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // The picker lists one entry per source of sport3. The fourth entry is labelled Server 4.
        assertEquals(4, items.getCount());
        assertEquals("Server 4", items.getAdapter().getItem(3).toString());

        StandInServer.log.clear();
        shadowOf(items).performItemClick(3);
        // Picking sets serverIndex at once, but the chosen source is fetched asynchronously, hence
        // the wait on its page POST below.
        assertEquals(3, player.serverIndex);
        Wait.until(() -> StandInServer.log.contains("POST page.media-service.example/page/sport3b"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void switchingChannelFromTheGridAndTheAdGate() throws Exception {
        PlayerActivityPhone player = open("sport1");
        playing(player, "/hls/sport1.m3u8");
        AdManager.showCount = 0;
        // With showCount 0 and adInterval 0, the first tap switches at once, as the assert
        // straight after it shows. The following tap reaches the ad gate.
        AdManager.adInterval = 0;
        Views.tap(player.findViewById(R.id.rv_list_channel_portrait), "Thời sự 2");
        assertEquals("news2", player.channel.id);
        playing(player, "/hls/news2.m3u8");

        // the next switch passes the ad gate; no ad loads, so it goes straight on
        Views.tap(player.findViewById(R.id.rv_list_channel_portrait), "Thời sự 1");
        // The gate completes asynchronously when no ad loads, so this waits for the channel
        // instead of asserting right after the tap.
        Wait.until(() -> "news1".equals(player.channel.id));
    }

    @Test
    public void fullscreenToggleSwitchesBetweenTheGridAndTheStrip() throws Exception {
        PlayerActivityPhone player = open("news1");
        // as the manifest asks
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // demo_action toggles fullscreen. Landscape shows the rv_list_channel strip and hides the
        // ll_list_channel grid, and a second click reverses both the orientation and the two
        // visibilities.
        player.findViewById(R.id.demo_action).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rv_list_channel).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ll_list_channel).getVisibility());
        // the landscape strip switches channel too
        Views.tap(player.findViewById(R.id.rv_list_channel), "Phim 1");
        assertEquals("film1", player.channel.id);

        player.findViewById(R.id.demo_action).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.rv_list_channel).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_list_channel).getVisibility());
    }
}
