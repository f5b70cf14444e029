/*
 * Robolectric tests of the TV home, MainActivity, on a television landscape configuration. open
 * builds the activity with RootData from Views.root and a notice JSON, and home picks out its
 * browse fragment. quiet is the base notice: its fields (target 2, installed 1, notify 1) are what
 * other tests change one at a time to reach each dialog branch. click drives the fragment's own
 * click listener for a row item and then runs the main looper. install registers launcher apps
 * with install times, which the favourites row and the app search read.
 */
package com.galtania.zamtvbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextClock;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SearchOrbView;

import com.galtania.zamtvbox.main.channel.ChannelActivity;
import com.galtania.zamtvbox.main.favorite.FavoriteSearchActivity;
import com.galtania.zamtvbox.main.favorite.FavoriteSearchFragment;
import com.galtania.zamtvbox.main.iptv.IPTVActivity;
import com.galtania.zamtvbox.main.live.LiveActivity;
import com.galtania.zamtvbox.main.radio.RadioActivity;
import com.galtania.zamtvbox.main.setting.SettingsExampleActivity;
import com.galtania.zamtvbox.main.yt.YTActivity;
import com.galtania.zamtvbox.utils.update.DownloadService;
import com.luunstudio.zone.appone.R;

import app.main.MainFragment;
import app.model.AppInfo;
import app.model.ChannelGroup;
import app.model.ChannelData;
import app.model.ImageCardItem;
import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Views;
import support.Wait;

/** The TV home screen: its rows, the sections they open, favourite apps, settings and notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvHomeTest {
    /**
     * Link given in the notices; each download test checks that DownloadService receives it as its
     * url extra.
     */
    static final String APK = "http://media.media-service.example/files/mediahub-2.apk";

    @Before
    public void ads() {
        // showCount is static, so it is reset to keep ad counting from an earlier test from
        // carrying into this one.
        AdManager.showCount = 0;
    }

    static MainActivity open(JSONObject notify) throws Exception {
        // The notice goes in as a JSON string, not as an object.
        Intent intent = new Intent().putExtra("root_data", Views.root()).putExtra("notify", notify.toString());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static JSONObject quiet() throws Exception {
        // eachNoticeDialogBranch changes one of these values each time: version_code 2 equals the
        // target 2, a target of 1 equals the installed 1, and notify 2 is above 1.
        return new JSONObject().put("version_code_target", 2).put("version_code", 1).put("notify", 1).put("disable_back", 0);
    }

    static MainFragment home(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    /** Clicks an item of a row as leanback does, through the home's click handler. */
    static void click(MainActivity activity, int row, Object item) {
        MainFragment home = home(activity);
        // Row indexes follow the layout checked in the first test: 0 categories, 1 favourite apps,
        // 2 settings.
        ListRow listRow = (ListRow) home.getAdapter().get(row);
        // Only the item and the row are passed; both view holder arguments are null.
        home.getOnItemViewClickedListener().onItemClicked(null, item, null, listRow);
        // Work the handler posts, such as a toast or a started activity, runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object card(MainActivity activity, int row, int index) {
        return ((ListRow) home(activity).getAdapter().get(row)).getAdapter().get(index);
    }

    /** Installs a launcher app, first installed at the given time. */
    static void install(String pkg, String label, long time) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A component named pkg.Main, so each package gets one activity.
        ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        // The MAIN/LAUNCHER filter is what makes the app show up in a launcher query.
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        // firstInstallTime is set on the shadow's mutable package info; the app search orders by
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).firstInstallTime = time;
    }

    @Test
    public void homeHasTheCategoryFavouriteAndSettingsRowsUnderTheTitleBar() throws Exception {
        install("com.example.news", "Tin nhanh", 1000);
        // Two stored favourites, one installed and one (com.example.gone) not installed. The row
        // below keeps just the installed one, followed by the entry whose packageName is "-1".
        RuntimeEnvironment.getApplication().getSharedPreferences("SavePrefTV", 0).edit().putString("setFavoriteApps", "[{\"label\":\"Tin nhanh\",\"packageName\":\"com.example.news\",\"firstInstallTime\":1000},"
                + "{\"label\":\"Đã gỡ\",\"packageName\":\"com.example.gone\",\"firstInstallTime\":5}]").commit();
        MainActivity activity = open(quiet());
        ObjectAdapter rows = home(activity).getAdapter();
        assertEquals(3, rows.size());
        assertEquals("DANH MỤC", ((ListRow) rows.get(0)).getHeaderItem().getName());
        // Six category cards: the next test shows that five open screens and the sixth shows a
        // toast.
        assertEquals(6, ((ListRow) rows.get(0)).getAdapter().size());
        ObjectAdapter apps = ((ListRow) rows.get(1)).getAdapter();
        assertEquals(2, apps.size());
        assertEquals("Tin nhanh", ((AppInfo) apps.get(0)).label);
        assertEquals("-1", ((AppInfo) apps.get(1)).packageName);
        assertEquals("CÀI ĐẶT", ((ListRow) rows.get(2)).getHeaderItem().getName());
        assertEquals(BrowseSupportFragment.HEADERS_DISABLED, home(activity).getHeadersState());
        View title = activity.findViewById(R.id.browse_title_group);
        assertTrue(title.findViewById(R.id.clock) instanceof TextClock);
        assertTrue(title.findViewById(R.id.search_orb) instanceof SearchOrbView);
        // Waits until a view in the window shows the text, since the cards are bound after setup.
        Wait.until(() -> Views.withText(activity.getWindow().getDecorView(), "Truyền hình") != null);
    }

    @Test
    public void categoryCardsOpenTheirSections() throws Exception {
        MainActivity activity = open(quiet());
        String[] screens = {ChannelActivity.class.getName(), YTActivity.class.getName(), IPTVActivity.class.getName(),
                LiveActivity.class.getName(), RadioActivity.class.getName()};
        // Cards 0 to 4 map, in order, to the screens listed above.
        for (int i = 0; i < 5; i++) {
            ImageCardItem card = (ImageCardItem) card(activity, 0, i);
            click(activity, 0, card);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
        }
        click(activity, 0, card(activity, 0, 0));
        // Cards 0, 2 and 4 pass different parts of the root data under "data": a group list,
        // channel data and a single group item.
        assertTrue(shadowOf(activity).getNextStartedActivity().getParcelableExtra("data") instanceof ChannelGroup);
        click(activity, 0, card(activity, 0, 2));
        assertTrue(shadowOf(activity).getNextStartedActivity().getParcelableExtra("data") instanceof ChannelData);
        click(activity, 0, card(activity, 0, 4));
        assertTrue(shadowOf(activity).getNextStartedActivity().getParcelableExtra("data") instanceof ChannelGroup.ChannelGroupItem);
        click(activity, 0, card(activity, 0, 5));
        assertEquals("Chức năng đang phát triển, vui lòng quay lại sau", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreToggledInTheSearchScreenAndReadBackByTheHomeRow() throws Exception {
        // Install times 1000 and 9000; the search lists the newer one first, as checked below.
        install("com.example.old", "Ứng dụng cũ", 1000);
        install("com.example.newer", "Ứng dụng mới", 9000);
        MainActivity activity = open(quiet());
        // With no favourites, card 0 of row 1 is the "-1" entry, and clicking it starts the app
        // search for a result.
        click(activity, 1, card(activity, 1, 0));
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FavoriteSearchActivity.class.getName(), add.getComponent().getClassName());

        // Robolectric records the started intent but does not run the activity, so it is built
        // here from that intent.
        FavoriteSearchActivity search = Robolectric.buildActivity(FavoriteSearchActivity.class, add).setup().get();
        View root = search.getWindow().getDecorView();
        Wait.until(() -> Views.withText(root, "Ứng dụng cũ") != null);
        assertEquals("com.example.newer", ((AppInfo) search.fragment.apps.get(0)).packageName);
        // Typing "cũ" filters the list down to the matching app.
        search.fragment.onQueryTextChange("cũ");
        Wait.until(() -> Views.withText(root, "Ứng dụng mới") == null);
        Views.tap(root, "Ứng dụng cũ");
        // Tapping an app in the search adds it to the favourites stored by AppConfig.
        assertTrue(AppConfig.getFavoriteApps(search).contains("com.example.old"));
        search.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The result is handed back by hand; the row then lists the stored favourite in place of
        // the "-1" entry.
        home(activity).onActivityResult(99, Activity.RESULT_OK, null);
        assertEquals("Ứng dụng cũ", ((AppInfo) card(activity, 1, 0)).label);
        click(activity, 1, card(activity, 1, 0));
        // A favourite card launches the app's package.
        assertEquals("com.example.old", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // a second click takes it out again
        FavoriteSearchActivity again = Robolectric.buildActivity(FavoriteSearchActivity.class, add).setup().get();
        Wait.until(() -> Views.withText(again.getWindow().getDecorView(), "Ứng dụng cũ") != null);
        Views.tap(again.getWindow().getDecorView(), "Ứng dụng cũ");
        assertFalse(AppConfig.getFavoriteApps(again).contains("com.example.old"));
        home(activity).onActivityResult(99, Activity.RESULT_OK, null);
        // With the favourite removed, only the "-1" entry is left in the row.
        assertEquals("-1", ((AppInfo) card(activity, 1, 0)).packageName);
    }

    @Test
    public void aSearchClearedOrLeftWithin300msDoesNotRun() {
        install("com.example.old", "Ứng dụng cũ", 1000);
        ActivityController<FavoriteSearchActivity> controller = Robolectric.buildActivity(FavoriteSearchActivity.class).setup();
        FavoriteSearchFragment search = controller.get().fragment;
        // A change and a clear, then a submit and a clear, all within the same looper tick. After
        // 400 ms only the full list row is expected, so the pending searches have not run.
        search.onQueryTextChange("cũ");
        search.onQueryTextChange("");
        search.onQueryTextSubmit("cũ");
        search.onQueryTextSubmit("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, search.getResultsAdapter().size());
        // The one row is the unfiltered app list.
        assertEquals("Danh sách ứng dụng", ((ListRow) search.getResultsAdapter().get(0)).getHeaderItem().getName());

        // A search still pending when the activity is destroyed must not throw when its delay runs
        // out.
        search.onQueryTextChange("cũ");
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void settingsRowOpensTheSystemSettingsAndTheAppsPreferences() throws Exception {
        MainActivity activity = open(quiet());
        click(activity, 2, card(activity, 2, 0));
        // System settings open through startActivityForResult, so the intent is read from the
        // for-result queue.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        click(activity, 2, card(activity, 2, 1));
        Intent prefs = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsExampleActivity.class.getName(), prefs.getComponent().getClassName());

        SettingsExampleActivity settings = Robolectric.buildActivity(SettingsExampleActivity.class, prefs).setup().get();
        View root = settings.getWindow().getDecorView();
        Views.tap(root, "Giao diện");
        // Switching the theme stores 1, shows a restart toast and ends the settings screen.
        Views.tap(root, "Đổi giao diện");
        assertEquals(1, AppConfig.getGuiTheme(settings));
        assertEquals("Vui lòng khởi động lại ứng dụng để thay đổi giao diện", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());

        // A fresh settings screen, since the first one has finished.
        SettingsExampleActivity back = Robolectric.buildActivity(SettingsExampleActivity.class, prefs).setup().get();
        Views.tap(back.getWindow().getDecorView(), "Quay lại");
        assertTrue(back.isFinishing());
    }

    @Test
    public void newerNoticeShowsTheBannerReachedByUpWhoseButtonDownloads() throws Exception {
        // A home notice with index 4, a download link and the install flag.
        MainActivity activity = open(quiet().put("notify_home_index", 4).put("notify_home", "Có bản mới")
                .put("notify_home_button", APK).put("notify_home_install", true));
        // Opening the home has created the interstitial ad.
        assertNotNull(AdManager.getInstance().admobInterstitial);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notify).getVisibility());
        BrowseFrameLayout frame = home(activity).getView().findViewById(R.id.browse_frame);
        // D-pad up from the browse rows moves focus to the notice button.
        assertEquals(activity.findViewById(R.id.btn_notify), frame.getOnFocusSearchListener().onFocusSearch(frame, View.FOCUS_UP));

        activity.findViewById(R.id.btn_notify).performClick();
        // Clicking the button stores index 4 as the home notice already shown.
        assertEquals(4, AppConfig.getHomeNotify(activity));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(APK, download.getStringExtra("url"));
    }

    @Test
    public void eachNoticeDialogBranch() throws Exception {
        // a newer version: the update dialog downloads
        open(quiet().put("version_code", 2).put("content_update", "Bản 2").put("target_link", APK));
        clickOk("Bản 2");
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));

        // the installed version is the target: the download dialog
        open(quiet().put("version_code_target", 1).put("content_update", "Tải lại").put("target_link", APK));
        clickOk("Tải lại");
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));

        // a newer alert: the notice, which stores it and downloads its link
        MainActivity notice = open(quiet().put("notify", 2).put("ntf_content", "Thông báo").put("ntf_link", APK).put("ntf_install", 1));
        clickOk("Thông báo");
        assertEquals(2, AppConfig.getAlert(notice));
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));

        // an installed app to remove
        install("com.example.oldplayer", "Bản cũ", 1);
        // remove_app names an installed package, so the dialog asks for removal, and OK starts an
        // activity with a package: URI.
        MainActivity remove = open(quiet().put("notify", 2).put("remove_app", "com.example.oldplayer"));
        clickOk("Vui lòng gỡ bỏ phiên bản cũ để xem nhanh và ổn định hơn.");
        assertEquals("package:com.example.oldplayer", shadowOf(remove).getNextStartedActivity().getDataString());
    }

    static void clickOk(String message) {
        // Checks that the latest dialog is the expected one before pressing it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button, such as starting the service, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the dialog history so that the next clickOk cannot find this dialog again.
        ShadowAlertDialog.reset();
    }
}
