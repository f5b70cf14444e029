/*
 * Robolectric tests of YtList against StandInServer over HTTPS, with Conscrypt off so the JDK's
 * TLS is used. The server starts once per class, and before each test key stores the encrypted API
 * key and gives the app a signing certificate. open launches the list with a query and a type; in
 * these tests 1 carries a search and 2 a playlist id. Replies come on other threads, so every
 * check goes through Wait.until, which runs the main looper and polls. Row counts are read from
 * the adapter, and page sizes are asserted: 25 then 5 for the search, 24 then 2 for the playlist.
 */
package com.galtania.zamtvbox.phone.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luunstudio.zone.appone.R;

import app.tv.ads.AppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The YouTube result list against the stand-in Data API (HTTPS, on the JDK's own TLS). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class YtListTest {

    /**
     * Runs once for the whole class, so every test shares one server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Runs before each test, and aFailingCallOffersRetryOrBack also calls it directly to put the
     * working key back before retrying.
     */
    @Before
    public void key() {
        // the key the main screen stores from the notice's yt_key
        AppConfig.setYt(RuntimeEnvironment.getApplication(), StandInServer.encrypt("standin-yt-key"));
        // an installed app is signed; the client sends its certificate's SHA-1
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("30820122")};
    }

    static YtList open(String query, int type) {
        Intent intent = new Intent().putExtra("search_query", query).putExtra("title", query).putExtra("type", type);
        return Robolectric.buildActivity(YtList.class, intent).setup().get();
    }

    static int rows(YtList list) {
        // Gives -1 while no adapter exists, so a wait for a row count cannot pass before the first
        // page has arrived.
        return list.videoAdapter == null ? -1 : list.videoAdapter.getItemCount();
    }

    /** Scrolled past its last page, a list adds no row, ends with "No more" and holds each video once. */
    static void scrollPastTheEnd(YtList list, RecyclerView recycler, int rows) {
        // Position rows is one past the last row, since the last row is at rows - 1; with 30 rows
        // this scrolls to 30, which makes the list ask for another page.
        recycler.scrollToPosition(rows);
        Wait.until(() -> Views.withText(recycler, "No more") != null);
        assertEquals(rows, rows(list));
        // Counting distinct video ids catches a page that was appended twice, since the count
        // would then fall below the row count.
        assertEquals(rows, list.videos.stream().map(video -> video.videoId).distinct().count());
    }

    @Test
    public void searchShowsPagesOfRowsUntilTheLastOne() {
        YtList list = open("bà", 1);
        Wait.until(() -> rows(list) == 25);
        RecyclerView recycler = list.findViewById(R.id.videos_recycler_view);
        Wait.until(() -> Views.withText(recycler, "Ca nhạc: bài hát hay 1") != null);
        View row = (View) Views.withText(recycler, "Ca nhạc: bài hát hay 1").getParent();
        assertEquals("Video số 1", ((TextView) row.findViewById(R.id.video_description)).getText().toString());
        String published = ((TextView) row.findViewById(R.id.video_id)).getText().toString();
        // Passing the text as the assertion message shows the actual value if it fails.
        assertTrue(published, published.endsWith("trước"));

        // Scrolling to 25, just past the first page, loads the second page; reaching 30 means that
        // page held 5 rows.
        recycler.scrollToPosition(25);
        Wait.until(() -> rows(list) == 30);
        scrollPastTheEnd(list, recycler, 30);
    }

    @Test
    public void playlistListsItsPublicVideosPageByPage() {
        YtList list = open("PLlong", 2);
        Wait.until(() -> rows(list) == 24);
        assertEquals("vid01", list.videos.get(0).videoId);
        RecyclerView recycler = list.findViewById(R.id.videos_recycler_view);
        recycler.scrollToPosition(24);
        Wait.until(() -> rows(list) == 26);
        scrollPastTheEnd(list, recycler, 26);
    }

    @Test
    public void aRowOpensThePlayer() {
        YtList list = open("bàn thắng", 1);
        Wait.until(() -> rows(list) == 15);
        RecyclerView recycler = list.findViewById(R.id.videos_recycler_view);
        Views.tap(recycler, "Bóng đá: bàn thắng đẹp 4");
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(YoutubeActivityPhone.class.getName(), intent.getComponent().getClassName());
        assertEquals("vid04", intent.getStringExtra("VIDEO_ID"));
        assertEquals("Bóng đá: bàn thắng đẹp 4", intent.getStringExtra("VIDEO_TITLE"));
    }

    @Test
    public void aFailingCallOffersRetryOrBack() {
        AppConfig.setYt(RuntimeEnvironment.getApplication(), StandInServer.encrypt("a-revoked-key"));
        YtList list = open("bà", 1);
        // The progress dialog is the latest one until the error dialog is shown over it, so this
        // waits for the error dialog.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != list.progressDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vui lòng kiểm tra kết nối mạng và thử lại", shadowOf(dialog).getMessage().toString());

        // The retry only succeeds with the working key stored again, and then it brings the first
        // page of 25 rows.
        key();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> rows(list) == 25);

        // Without the reset, the earlier error dialog would still be the latest and differ from
        // other.progressDialog, so the next wait would pass at once.
        ShadowAlertDialog.reset();
        AppConfig.setYt(RuntimeEnvironment.getApplication(), StandInServer.encrypt("a-revoked-key"));
        YtList other = open("bà", 1);
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != other.progressDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.until(other::isFinishing);
    }
}
