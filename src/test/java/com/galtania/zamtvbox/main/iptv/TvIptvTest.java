/*
 * Drives the TV IPTV screens under Robolectric in a TV landscape configuration, against a
 * StandInServer that is started once for the class and serves the M3U playlists. The add helper
 * saves playlists through AddIPTVActivity. saved() reads them back from AppConfig as JSON, and
 * IPTVFragment.getChannels returns each playlist's parsed channels. A test that needs a playlist
 * first adds one and waits for the add screen to finish. It then works the list screen, the title
 * bar buttons found by tag, or the player through its playback glue on that saved data.
 */
package com.galtania.zamtvbox.main.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Views.key;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.HorizontalGridView;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.iptv.ui.IptvPlaybackGlue;
import app.iptv.ui.IptvPlaybackFragment;
import app.model.IptvChannel;
import app.model.ChannelData;
import app.model.IptvPlaylist;
import app.player.StreamPlayer;
import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The TV IPTV screens against the stand-in server's M3U playlists, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvIptvTest {
    /**
     * Playlist URLs the tests add. After the VN one is downloaded, the first test expects three
     * channels from it.
     */
    static final String VN = "http://page.media-service.example/iptv/vn.m3u";
    static final String MUSIC = "http://page.media-service.example/iptv/music.m3u";
    /**
     * The root channel data, fetched fresh in setUp. Every screen built here gets it as the "data"
     * extra, and the add screen's source rows come from its groups.
     */
    ChannelData data;

    @BeforeClass
    public static void server() throws Exception {
        // The server is shared by every test in the class, so tests that put entries into its
        // errors or replies maps clear them again.
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        data = Views.root().channelData;
        // showCount and adInterval are static, so they are reset here to keep ad state from
        // leaking between tests.
        AdManager.showCount = 0;
        AdManager.adInterval = 5;
    }

    /** Adds a playlist through the add screen, as the add button of the title bar opens it. */
    AddIPTVActivity add(String name, String url) {
        // setup() takes the activity through create, start and resume, so its fields exist before
        // they are filled.
        AddIPTVActivity add = Robolectric.buildActivity(AddIPTVActivity.class, new Intent().putExtra("data", data)).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_url)).setText(url);
        // Callers wait on isFinishing after this click because the add screen finishes only once
        // the playlist has been fetched and saved. On a failed fetch it shows the connection error
        // dialog instead.
        add.findViewById(R.id.btn_add).performClick();
        return add;
    }

    /**
     * An empty string from AppConfig is treated as no playlists and never reaches Gson. The copy
     * into an ArrayList makes the result mutable, unlike the List.of view.
     */
    static List<IptvPlaylist> saved() {
        String json = AppConfig.getListIptvCurrent(RuntimeEnvironment.getApplication());
        return json.equals("") ? new ArrayList<>() : new ArrayList<>(List.of(new Gson().fromJson(json, IptvPlaylist[].class)));
    }

    /**
     * Opens the list screen with the same data extra, so it reads whatever playlists the add
     * helper saved.
     */
    IPTVActivity screen() {
        return Robolectric.buildActivity(IPTVActivity.class, new Intent().putExtra("data", data)).setup().get();
    }

    /** The title bar's button with this tag (1 back, 2 add, 3 reload, 4 delete). */
    static View button(Activity activity, int tag) {
        // The int is boxed to an Integer, and findViewWithTag matches tags by equals, so the
        // buttons must carry Integer tags. The result is null until the title bar has been added,
        // which is why tests wait on it before clicking.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void addingAPlaylistDownloadsSavesAndReturnsOk() {
        AddIPTVActivity add = add("Việt Nam", VN);
        // Finishing is the sign that the download succeeded.
        Wait.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(VN, saved().get(0).url);
        // getChannels returns the playlist's channels as a JSON array string. It is decoded here
        // to check the count and the first channel's name and image.
        List<IptvChannel> channels = List.of(new Gson().fromJson(IPTVFragment.getChannels(add, saved().get(0)), IptvChannel[].class));
        assertEquals(3, channels.size());
        assertEquals("Tin tức 24h", channels.get(0).name);
        assertEquals("http://media.media-service.example/img/news1.png", channels.get(0).imageUrl);

        // a source from the data fills the fields
        AddIPTVActivity again = Robolectric.buildActivity(AddIPTVActivity.class, new Intent().putExtra("data", data)).setup().get();
        // Clicking the first source row copies the url of data.groups.get(0) into the url field.
        shadowOf((ListView) again.findViewById(R.id.lv_source)).performItemClick(0);
        assertEquals(data.groups.get(0).url, ((EditText) again.findViewById(R.id.et_url)).getText().toString());
    }

    @Test
    public void aPlaylistUrlThatFailsShowsTheConnectionError() {
        // With an entry for this path in errors, the server fails the fetch. The add screen then
        // never finishes and shows its error dialog.
        StandInServer.errors.put("page.media-service.example/iptv/missing.m3u", 0);
        add("Hỏng", "http://page.media-service.example/iptv/missing.m3u");
        // Both checks are needed because getLatestDialog is null until some dialog has been shown.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Lỗi kết nối, vui lòng kiểm tra lại mạng và nguồn IPTV") != null);
        // A failed download saves nothing.
        assertTrue(saved().isEmpty());
        StandInServer.errors.clear();
    }

    @Test
    public void screenShowsThePlaylistsChannelsAndACardOpensThePlayer() {
        // Each wait lets one add finish before the next starts, so both playlists end up saved.
        Wait.until(add("Việt Nam", VN)::isFinishing);
        Wait.until(add("Âm nhạc", MUSIC)::isFinishing);
        IPTVActivity screen = screen();
        // The second playlist's name appearing shows that the screen has loaded both playlists.
        Wait.until(() -> Views.withText(screen.getWindow().getDecorView(), "Âm nhạc") != null);
        Views.tap(screen.getWindow().getDecorView(), "Tin tức 24h");
        // Tapping the first VN channel starts the player with that channel as "channel" and all
        // three VN channels as "list_channel".
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(IPTVVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Tin tức 24h", ((IptvChannel) player.getParcelableExtra("channel")).name);
        assertEquals(3, player.getParcelableArrayListExtra("list_channel").size());
    }

    @Test
    public void titleBarButtonsBackAddReloadAndDeleteTheLast() {
        Wait.until(add("Việt Nam", VN)::isFinishing);
        IPTVActivity screen = screen();
        // Waits for the title bar to exist before clicking its add button, tag 2.
        Wait.until(() -> button(screen, 2) != null);

        button(screen, 2).performClick();
        // The add button starts AddIPTVActivity for a result and hands it the same data extra.
        Intent addIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddIPTVActivity.class.getName(), addIntent.getComponent().getClassName());
        assertNotNull(addIntent.getParcelableExtra("data"));

        // reload fetches the current playlist again: its channels now come from the server's new text
        StandInServer.replies.put("page.media-service.example/iptv/vn.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Mới\",Kênh mới\nhttp://media.media-service.example/hls/news2.m3u8\n");
        button(screen, 3).performClick();
        // Reload rewrites the saved channels of the current playlist, so the wait polls the saved
        // JSON rather than the views.
        Wait.until(() -> IPTVFragment.getChannels(screen, saved().get(0)).contains("Kênh mới"));
        // The progress bar hides again once the reload is done.
        Wait.until(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        StandInServer.replies.clear();

        // deleting the last playlist leaves none and restarts the screen
        button(screen, 4).performClick();
        assertTrue(saved().isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(IPTVActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // with no playlist left, reload and delete have nothing to act on
        IPTVActivity empty = screen();
        // On the empty screen, reload and delete must do nothing without failing. Back, tag 1,
        // then finishes the screen.
        button(empty, 3).performClick();
        button(empty, 4).performClick();
        button(empty, 1).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aReloadRepliedAfterTheScreenClosedIsDropped() {
        Wait.until(add("Việt Nam", VN)::isFinishing);
        // The controller is kept so that the screen can be torn down while its request is still
        // pending.
        ActivityController<IPTVActivity> controller = Robolectric.buildActivity(IPTVActivity.class, new Intent().putExtra("data", data)).setup();
        Wait.until(() -> button(controller.get(), 3) != null);
        // replyAfter is given the request to hold, the click that sends it, and the teardown. Per
        // the test name, the reply arrives only after the screen is destroyed and must be dropped
        // without failing.
        Wait.replyAfter("GET page.media-service.example/iptv/vn.m3u", button(controller.get(), 3)::performClick,
                () -> controller.pause().stop().destroy());
    }

    @Test
    public void anM3uWithNothingUsableGivesAnEmptyPlaylist() {
        Wait.until(add("Trống", "http://page.media-service.example/iptv/empty.m3u")::isFinishing);
        // The server's empty.m3u has no usable entry, yet the add still finishes and the saved
        // channel list is an empty JSON array.
        assertEquals("[]", IPTVFragment.getChannels(RuntimeEnvironment.getApplication(), saved().get(0)));
    }

    /**
     * Builds the player without the list screen. It reads the VN playlist text straight from the
     * server's data, saves it under a playlist with the same name and url, and reads the parsed
     * channels back. It then starts the player on the channel at index, with the whole list as
     * extras.
     */
    static IPTVVideoPlayActivity play(int index) throws Exception {
        String m3u = StandInServer.read("page.media-service.example/iptv/vn.m3u");
        IptvPlaylist playlist = new IptvPlaylist();
        playlist.name = "Việt Nam";
        playlist.url = VN;
        IPTVFragment.saveChannels(RuntimeEnvironment.getApplication(), playlist, m3u);
        ArrayList<IptvChannel> channels = new ArrayList<>(List.of(new Gson().fromJson(IPTVFragment.getChannels(RuntimeEnvironment.getApplication(), playlist), IptvChannel[].class)));
        Intent intent = new Intent().putExtra("channel", channels.get(index)).putParcelableArrayListExtra("list_channel", channels);
        return Robolectric.buildActivity(IPTVVideoPlayActivity.class, intent).setup().get();
    }

    static IptvPlaybackGlue<StreamPlayer> glue(IPTVVideoPlayActivity activity) {
        // The cast assumes that the activity's playerFragment is an IptvPlaybackFragment. Its glue
        // holds the title, current index, grid and actions that the player test checks.
        return ((IptvPlaybackFragment) activity.playerFragment).playbackGlue;
    }

    @Test
    public void playerPlaysZapsOpensTheGridAndTheServerPicker() throws Exception {
        IPTVVideoPlayActivity activity = play(0);
        assertEquals("Tin tức 24h", glue(activity).getTitle());
        // Playing means the server logged the first channel's stream request and the player
        // adapter reports ready. Both are polled together.
        Wait.until(() -> StandInServer.log.contains("GET media.media-service.example/hls/news1.m3u8") && glue(activity).getPlayerAdapter().ready);

        // Down zaps to the next channel and requests its stream. Up then returns to index 0.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Tin tức quốc tế", glue(activity).getTitle());
        Wait.until(() -> StandInServer.log.contains("GET media.media-service.example/hls/news3_live.m3u8"));
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, glue(activity).currentIndex);

        // Enter opens the channel grid, with one card per channel: three here.
        key(activity, KeyEvent.KEYCODE_ENTER);
        HorizontalGridView grid = glue(activity).gridView;
        Wait.until(() -> grid.getChildCount() == 3);
        for (int i = 0; i < grid.getChildCount(); i++) {
            BaseCardView card = (BaseCardView) grid.getChildAt(i);
            // Each card carries its channel as its tag. Clicking the card whose channel name
            // matches switches playback to that channel.
            if (card.getTag() instanceof IptvChannel && ((IptvChannel) card.getTag()).name.equals("Thể thao HD")) card.performClick();
        }
        assertEquals("Thể thao HD", glue(activity).getTitle());
        Wait.until(() -> StandInServer.log.contains("GET media.media-service.example/hls/sport1.m3u8"));

        // The channel list action opens a dialog that lists the current channel's servers.
        glue(activity).onActionClicked(glue(activity).channelListAction);
        ListView servers = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Server 1", servers.getAdapter().getItem(0).toString());
    }
}
