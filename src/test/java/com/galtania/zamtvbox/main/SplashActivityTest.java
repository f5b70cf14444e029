/*
 * Robolectric tests that start SplashActivity and check where it goes next, against StandInServer,
 * which is started once for the class. Each test sets up Firebase's init provider first, and the
 * server's error and reply maps are emptied afterwards. opened waits for the intent the splash
 * starts and reads it back from a Parcel, so the RootData extra is checked as the next screen
 * would receive it. The tests cover the phone and TV routes, two ways a request can fail with a
 * reload button, and a VPN connection that ends the splash before any request.
 */
package com.galtania.zamtvbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Parcel;
import android.view.View;

import com.galtania.zamtvbox.phone.MainActivityPhone;
import com.google.firebase.provider.FirebaseInitProvider;
import com.luunstudio.zone.appone.R;

import app.model.Channel;
import app.model.RootData;
import app.tv.ads.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Key into StandInServer.errors and StandInServer.replies; a test that puts an entry under it
     * changes the server's answer for this request.
     */
    static final String TV = "tv.media-service.example/api/v4_tv";

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class, so every test here shares one server and its request log.
        StandInServer.start();
    }

    @Before
    public void firebase() {
        // As on a device, Firebase's init provider makes its default app at start
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void reset() {
        // Without this, the 500 set by one test would make the next test's request fail too.
        StandInServer.errors.clear();
        // Same for the foreign-key reply, which would otherwise keep the next splash on its reload
        // button.
        StandInServer.replies.clear();
    }

    /** The screen the splash opens, with the intent as the system hands it on: through a parcel. */
    static Intent opened(SplashActivity splash) {
        // A one-element array because the lambda can only capture an effectively final local.
        // getNextStartedActivity removes the intent it returns, so the first non-null one must be
        // kept here.
        Intent[] next = new Intent[1];
        // The next screen starts only after the request answers off the main thread, so this polls
        // instead of reading once.
        Wait.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        next[0].writeToParcel(parcel, 0);
        // Rewinds the parcel; reading from the write position would find no data.
        parcel.setDataPosition(0);
        // A Parcelable field that RootData fails to write or read back shows up as a failed
        // assertion below.
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void phoneFirstRunOpensThePhoneMainScreenWithTheServersData() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent intent = opened(splash);

        // The splash records theme 1 on a phone; the TV test expects 2.
        assertEquals(1, AppConfig.getGuiTheme(splash));
        assertEquals(MainActivityPhone.class.getName(), intent.getComponent().getClassName());
        RootData root = intent.getParcelableExtra("root_data");
        assertEquals("Thể thao", root.groups.groups.get(1).title);
        Channel film = root.groups.groups.get(0).channels.get(3);
        assertEquals("http://media.media-service.example/img/film1.png", film.getImageUrl());
        // The stream's params keep the user_agent value from the server's JSON.
        assertEquals("StandInTV/2.0", film.streams.get(0).params.get("user_agent").getAsString());
        assertEquals("Radio 1", root.radio.channels.get(0).name);
        assertEquals("http://live.media-service.example/api/v4_live_today", root.channelData.groups.get(0).url);
        assertEquals(root.notification, intent.getStringExtra("notify"));
        // The splash ends itself once it has handed the data on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tvFirstRunOpensTheTvMainScreen() {
        UiModeManager ui = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        // Television UI mode is what sends the splash down the TV route to MainActivity.
        shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent intent = opened(splash);

        assertEquals(2, AppConfig.getGuiTheme(splash));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((RootData) intent.getParcelableExtra("root_data")).groups.groups.size());
    }

    @Test
    public void failedRequestShowsReloadWhichTriesAgain() {
        // The TV data request now answers 500.
        StandInServer.errors.put(TV, 500);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View reload = splash.findViewById(R.id.btn_reload);
        Wait.until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_info).getVisibility());
        // The reload button also takes focus, so a remote can press it at once.
        assertTrue(reload.isFocused());

        // Cleared before the click so that the retried request succeeds and the phone main screen
        // opens.
        StandInServer.errors.clear();
        reload.performClick();
        assertEquals(MainActivityPhone.class.getName(), opened(splash).getComponent().getClassName());
    }

    @Test
    public void replyUnderAnotherKeyShowsReload() throws Exception {
        // Valid data encrypted with a key the app does not use, so the request succeeds but the
        // reply cannot be read.
        StandInServer.replies.put(TV, StandInServer.encrypt(StandInServer.read("tv.json"), "another-key-0123"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Wait.until(() -> splash.findViewById(R.id.btn_reload).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void vpnFinishesTheSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Reports the active network as a VPN transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);

        // The log size is taken before launch; an equal size afterwards shows the splash made no
        // request.
        int requests = StandInServer.log.size();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(requests, StandInServer.log.size());
    }
}
