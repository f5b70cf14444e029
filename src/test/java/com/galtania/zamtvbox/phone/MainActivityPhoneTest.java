/*
 * Checks the phone main screen under Robolectric, opened as the splash opens it, with the root
 * data and a notice JSON string as extras. Each test starts from quiet(), a notice that raises no
 * dialog, and adds or changes keys to trigger one behaviour: the banner, stored ad settings,
 * update or download offers, an alert, removal of an old app, or saving a site file. Results are
 * read from AppConfig, AdManager, shadow dialogs and toasts, and the activities or services the
 * screen started. The update test also runs DownloadService on the started intent itself.
 */
package com.galtania.zamtvbox.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.galtania.zamtvbox.utils.update.DownloadService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luunstudio.zone.appone.R;

import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.Views;
import support.Wait;

/** The phone main screen: its pages, and what the notice JSON makes it do. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneTest {
    /**
     * The update file's URL. The download test expects its last path segment, mediahub-2.apk, as
     * the saved file's name.
     */
    static final String APK = "http://media.media-service.example/files/mediahub-2.apk";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The screen as the splash opens it, with this notice (version 1 is installed). */
    static MainActivityPhone open(String notify) throws Exception {
        // The notice is passed as a string for the screen to parse, and root_data supplies the
        // channels shown on the pages.
        Intent intent = new Intent().putExtra("root_data", Views.root()).putExtra("notify", notify);
        return Robolectric.buildActivity(MainActivityPhone.class, intent).setup().get();
    }

    /** A notice that leads to no dialog: an older target, no newer version, no newer alert. */
    static JSONObject quiet() throws Exception {
        // Against installed version 1, a version_code_target of 1 turns on the download offer and
        // a version_code of 2 turns on the update offer, so these values raise neither. Tests then
        // override one key to cross exactly one threshold.
        return new JSONObject().put("version_code_target", 2).put("version_code", 1).put("notify", 1).put("disable_back", 0);
    }

    static Intent startedService() {
        // Each call takes the next started service from the application, so a test reads each one
        // only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void bottomNavigationSwitchesPagesAndBackTwiceLeaves() throws Exception {
        MainActivityPhone main = open(quiet().toString());
        // The root data gives the tv page four channels, the first with id sport1.
        assertEquals(4, main.channels.size());
        assertEquals("sport1", main.channels.get(0).id);
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Each navigation item maps to a pager page: tv 0, live 1, yt 2 and radio 3.
        nav.setSelectedItemId(R.id.navigation_radio);
        assertEquals(3, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.navigation_live);
        assertEquals(1, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.navigation_yt);
        assertEquals(2, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.navigation_tv);
        assertEquals(0, pager.getCurrentItem());

        // The first back shows a toast and keeps the screen. A second back in a row closes it.
        main.onBackPressed();
        assertEquals("Nhấn back lần nữa để thoát.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerNoticeShowsTheBannerWhoseButtonStoresItAndDownloads() throws Exception {
        // The banner shows because index 5 is newer than the stored one. notify_home_install true
        // makes its button start a download of the notify_home_button url.
        JSONObject notify = quiet().put("notify_home_index", 5).put("notify_home", "Có bản mới")
                .put("notify_home_button", APK).put("notify_home_install", true);
        MainActivityPhone main = open(notify.toString());
        assertTrue(main.findViewById(R.id.tv_notify).isShown());
        assertEquals("Có bản mới", ((TextView) main.findViewById(R.id.tv_notify)).getText().toString());

        main.findViewById(R.id.btn_notify).performClick();
        // The click stores the banner's index, which is why a second open with the same index
        // keeps the banner hidden.
        assertEquals(5, AppConfig.getHomeNotify(main));
        // Idling one second lets the banner finish hiding, leaving ll_notify INVISIBLE. On the
        // reopened screen it is GONE instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_notify).getVisibility());
        Intent download = startedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(APK, download.getStringExtra("url"));

        // the same index again is not newer
        MainActivityPhone again = open(notify.toString());
        assertEquals(View.GONE, again.findViewById(R.id.ll_notify).getVisibility());
    }

    @Test
    public void noticeSettingsAreStoredAndTheAdsBuilt() throws Exception {
        // Values are passed through StandInServer.encrypt, yet AppConfig returns the plain
        // strings, so the screen decrypts them before storing them.
        JSONObject notify = quiet().put("yt_key", StandInServer.encrypt("standin-yt-key"))
                .put("fb_inter", StandInServer.encrypt("fb-placement")).put("admob_inter", StandInServer.encrypt("admob-unit"))
                .put("ads_count", 3).put("ads_type", 1);
        MainActivityPhone main = open(notify.toString());
        assertEquals("standin-yt-key", AppConfig.getYt(main));
        assertEquals("fb-placement", AppConfig.getFbAdsInter(main));
        // ads_count becomes the static adInterval and ads_type the adsType, and both interstitial
        // objects are built.
        assertEquals(3L, AdManager.adInterval);
        assertEquals(1L, AdManager.getInstance().adsType);
        assertNotNull(AdManager.getInstance().admobInterstitial);
        assertNotNull(AdManager.getInstance().fbInterstitial);
    }

    @Test
    public void newerVersionOffersTheUpdateWhichIsDownloadedAndInstalled() throws Exception {
        JSONObject notify = quiet().put("version_code", 2).put("notify_home", "Tin").put("content_update", "Bản 2")
                .put("target_link", APK);
        MainActivityPhone main = open(notify.toString());
        // The banner joins notify_home and content_update with " - ", so "Tin" and "Bản 2" give
        // "Tin - Bản 2".
        assertEquals("Tin - Bản 2", ((TextView) main.findViewById(R.id.tv_notify)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // version_code 2 is above the installed 1, so the update dialog appears with
        // content_update as its message.
        assertEquals("Bản 2", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = startedService();
        assertEquals(APK, download.getStringExtra("url"));

        // the service downloads the file and hands it to the installer through the file provider
        DownloadService service = Robolectric.setupService(DownloadService.class);
        service.onHandleIntent(download);
        File apk = new File(service.getCacheDir(), "mediahub-2.apk");
        assertEquals(Files.readString(StandInServer.DATA.resolve("media.media-service.example/files/mediahub-2.apk")), Files.readString(apk.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.luunstudio.zone.appone.provider", install.getData().getAuthority());
    }

    @Test
    public void targetEqualToTheInstalledVersionOffersTheDownload() throws Exception {
        // A target equal to the installed version 1 offers target_link for download, with
        // content_update as the dialog message.
        JSONObject notify = quiet().put("version_code_target", 1).put("content_update", "Tải lại bản 1").put("target_link", APK);
        open(notify.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tải lại bản 1", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APK, startedService().getStringExtra("url"));
    }

    @Test
    public void newerAlertShowsTheNoticeWhoseOkStoresItAndOpensTheLink() throws Exception {
        // notify 3 is newer than the stored alert, so the alert shows ntf_content. OK stores 3 and
        // opens ntf_link.
        JSONObject notify = quiet().put("notify", 3).put("ntf_content", "Thông báo mới")
                .put("ntf_link", "http://page.media-service.example/news").put("ntf_install", 0);
        MainActivityPhone main = open(notify.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thông báo mới", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppConfig.getAlert(main));
        assertEquals("http://page.media-service.example/news", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedOldAppIsOfferedForRemoval() throws Exception {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.oldplayer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        // remove_app holds package names separated by "|". Only com.example.oldplayer is
        // installed, and the delete intent names it with a package: URI.
        MainActivityPhone main = open(quiet().put("remove_app", "com.example.absent|com.example.oldplayer").toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vui lòng gỡ bỏ phiên bản cũ để xem nhanh và ổn định hơn.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.oldplayer", delete.getDataString());
    }

    @Test
    public void noticeWithoutVersionTargetSkipsTheRest() throws Exception {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.oldplayer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        JSONObject notify = quiet().put("ads_count", 7).put("remove_app", "com.example.oldplayer");
        // Without version_code_target, ads_count is still stored as the interval, but no dialog
        // appears even though a listed app is installed.
        notify.remove("version_code_target");
        open(notify.toString());
        assertEquals(7L, AdManager.adInterval);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void targetSiteIsSavedToTheAppsFiles() throws Exception {
        // target_site is fetched and written to zafile.zafile in the app's external files dir. The
        // wait polls the file's length because the write completes after open returns.
        MainActivityPhone main = open(quiet().put("target_site", "http://media.media-service.example/files/site.bin").toString());
        File saved = new File(main.getExternalFilesDir(null), "zafile.zafile");
        Wait.until(() -> saved.length() > 0);
        assertEquals("stand-in site data\n", Files.readString(saved.toPath()));
    }

    @Test
    public void menuAboutReportAndChangeLayout() throws Exception {
        MainActivityPhone main = open(quiet().toString());
        // About shows a dialog containing the app name and version.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        assertNotNull(Views.withText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "BoxTV (koQC) v1.0"));

        // Report starts a chooser wrapping a mailto intent whose subject begins with the app name
        // and version.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.error));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("MediaHub 1.0: ["));

        // Confirming the layout change stores theme 2 and shows a toast asking for a restart.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.doi_giao_dien));
        androidx.appcompat.app.AlertDialog change = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppConfig.getGuiTheme(main));
        assertEquals("Vui lòng khởi động lại ứng dụng để thay đổi giao diện", ShadowToast.getTextOfLatestToast());
    }
}
