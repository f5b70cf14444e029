/*
 * Runs PlayerActivityPhoneLive against StandInServer and checks which media each match source
 * resolves to. It also covers failover between a match's lines, the line picker, switching matches
 * behind the ad gate, and fullscreen. intent() parses live_today.json with Gson into ChannelList,
 * then passes the chosen match, the whole list and its position. playing() waits for the spinner
 * to hide, then asserts the media GET in the log and a title built from both team names.
 */
package com.galtania.zamtvbox.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.model.LiveMatch;
import app.model.ChannelList;
import app.tv.ads.AdManager;

import java.util.ArrayList;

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

/** The phone live match player against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityPhoneLiveTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void device() {
        // The device id is set before any player opens, because resolving a token source reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    static PlayerActivityPhoneLive open(int position) throws Exception {
        return Robolectric.buildActivity(PlayerActivityPhoneLive.class, intent(position)).setup().get();
    }

    static Intent intent(int position) throws Exception {
        // The parsed list is copied into an ArrayList because putParcelableArrayListExtra takes
        // that type. Positions index this parsed order.
        ArrayList<LiveMatch> matches = new ArrayList<>(new Gson().fromJson(StandInServer.read("live_today.json"), ChannelList.class).channels);
        return new Intent().putExtra("channel", matches.get(position))
                .putParcelableArrayListExtra("list_channel", matches).putExtra("position", position);
    }

    static void playing(PlayerActivityPhoneLive player, String media) {
        Wait.until(() -> player.progressBar.getVisibility() == View.GONE);
        assertTrue(StandInServer.log.toString(), StandInServer.log.contains("GET media.media-service.example" + media));
        assertEquals("Trận: " + player.currentChannel.homeTeam + " vs " + player.currentChannel.awayTeam, player.debugTextView.getText().toString());
    }

    static String timeLine(PlayerActivityPhoneLive player) {
        return ((TextView) player.findViewById(R.id.tv_time_detail)).getText().toString();
    }

    @Test
    public void aMatchPlaysWithItsTitleAndTimeLine() throws Exception {
        PlayerActivityPhoneLive player = open(0);
        playing(player, "/hls/live1.m3u8");
        assertEquals("Trận: Hà Nội vs Hải Phòng", player.debugTextView.getText().toString());
        // tv_time_detail is filled from the match itself, before and independent of the stream.
        assertEquals("V.League - Đang đá", timeLine(player));
    }

    @Test
    public void tokenChainSource() throws Exception {
        playing(open(1), "/hls/live2.m3u8");
    }

    @Test
    public void failoverFromAFailingSourceToTheIdLookup() throws Exception {
        PlayerActivityPhoneLive player = open(2);
        playing(player, "/hls/live3.m3u8");
        // serverIndex 1 means the first line failed. The second line, which fetches page/live3
        // before its stream, is the one that played.
        assertEquals(1, player.serverIndex);
        assertTrue(StandInServer.log.contains("GET page.media-service.example/page/live3"));
    }

    @Test
    public void aStreamResolvedAfterTheUserLeftIsDroppedAndPlaysWhenTheyReturn() throws Exception {
        ActivityController<PlayerActivityPhoneLive> controller = Robolectric.buildActivity(PlayerActivityPhoneLive.class, intent(1));
        // The token GET for live2 is the reply held back until after pause and stop. With the log
        // cleared, playing() proves start and resume requested the stream again.
        Wait.replyAfter("GET api.api-service.example/api/v4_token/live2", controller::setup, () -> controller.pause().stop());
        StandInServer.log.clear();
        controller.start().resume();
        playing(controller.get(), "/hls/live2.m3u8");
    }

    @Test
    public void aNewIntentPlaysItsMatchFromTheFirstServer() throws Exception {
        ActivityController<PlayerActivityPhoneLive> controller = Robolectric.buildActivity(PlayerActivityPhoneLive.class, intent(2)).setup();
        playing(controller.get(), "/hls/live3.m3u8");
        StandInServer.log.clear();
        controller.pause().newIntent(intent(0)).resume();
        assertEquals("Hà Nội", controller.get().currentChannel.homeTeam);
        // Match 2 had failed over to its second line. The new intent must still start match 0 from
        // the first line.
        assertEquals(0, controller.get().serverIndex);
        playing(controller.get(), "/hls/live1.m3u8");
    }

    @Test
    public void linePickerPlaysTheChosenLine() throws Exception {
        PlayerActivityPhoneLive player = open(2);
        playing(player, "/hls/live3.m3u8");
        player.findViewById(R.id.btn_server).performClick();
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Server 2", items.getAdapter().getItem(1).toString());
        StandInServer.log.clear();
        // Item 0 is the first line, whose media URL fails.
        shadowOf(items).performItemClick(0);
        assertEquals(0, player.serverIndex);
        // line 1 fails, so the player moves on to line 2 again
        Wait.until(() -> player.serverIndex == 1 && StandInServer.log.contains("GET media.media-service.example/hls/live3.m3u8"));
        assertTrue(StandInServer.log.contains("GET media.media-service.example/hls/gone.m3u8"));
    }

    @Test
    public void switchingMatchesFromTheListBehindTheAdGate() throws Exception {
        PlayerActivityPhoneLive player = open(0);
        playing(player, "/hls/live1.m3u8");
        AdManager.showCount = 0;
        // With adInterval 0, this first tap switches at once while the following one meets the
        // gate.
        AdManager.adInterval = 0;
        Views.tap(player.findViewById(R.id.rv_list_channel_portrait), "Bình Dương");
        assertEquals("Bình Dương", player.currentChannel.homeTeam);
        // The time line is updated in the same step as the switch, before the stream resolves.
        assertEquals("18:00 - V.League", timeLine(player));
        playing(player, "/hls/live3.m3u8");

        // the next switch passes the ad gate; no ad loads, so it goes straight on
        Views.tap(player.findViewById(R.id.rv_list_channel_portrait), "Nam Định");
        // The second switch finishes asynchronously after the gate finds no ad, hence the wait
        // rather than a direct assert.
        Wait.until(() -> "Nam Định".equals(player.currentChannel.homeTeam));
    }

    @Test
    public void fullscreenToggle() throws Exception {
        PlayerActivityPhoneLive player = open(0);
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.findViewById(R.id.demo_action).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.ll_list_channel).getVisibility());
        // In landscape the portrait list is hidden, so the tap goes to the rv_list_channel strip,
        // which switches matches synchronously.
        Views.tap(player.findViewById(R.id.rv_list_channel), "Nam Định");
        assertEquals("Nam Định", player.currentChannel.homeTeam);
        player.findViewById(R.id.demo_action).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_list_channel).getVisibility());
    }
}
