/*
 * Startup screen that picks a layout mode, stops when a VPN is active, and otherwise downloads
 * encrypted startup data before opening the main screen. onCreate stores a mode in AppConfig on
 * the first run, starts a Remote Config fetch, then calls loadPage with AppConfig.tvUrl. loadPage
 * requests the URL asynchronously. A body that decrypts to non-empty JSON is parsed into RootData
 * and passed to MainActivityPhone for mode 1 or to MainActivity otherwise. Every failure shows a
 * reload button whose click goes through loadFromConfig. That method uses the Remote Config
 * "data_tv" value only when loadFromFirebase is true, and otherwise requests the URL again.
 */
package com.galtania.zamtvbox.main;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.phone.MainActivityPhone;

import androidx.fragment.app.FragmentActivity;
import d.w.AppHelpers;

import app.tv.ads.AppConfig;
import app.main.SplashLoadListener;
import app.model.RootData;

import retrofit2.Response;

public class SplashActivity extends FragmentActivity {
    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method of this class can be called.
        System.loadLibrary("native-lib");
    }

    public static native byte[] sysbindf();

    public static native byte[] sysbindo(Object obj);

    /**
     * Layout mode from AppConfig, where 0 means none chosen yet. Mode 1 opens MainActivityPhone
     * and any other value opens MainActivity; detection stores 2 for TV or tablet and 1 otherwise.
     */
    public int mode;

    /**
     * Set only on the non-VPN path of onCreate. If getInstance throws, it stays null, and
     * loadFromConfig's catch then falls back to loadPage.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Stays false unless Remote Config returns true in onCreate. It is read before the fetch
     * completes, so it reflects the defaults or values activated on an earlier run.
     */
    public boolean loadFromFirebase = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mode = AppConfig.getGuiTheme(this);
        // No layout chosen yet: pick one from the device type
        if (mode == 0) {
            // Shown only on the first run, while no mode is stored.
            Toast.makeText(this, "Bạn có thể đổi sang giao diện Tivi Box hoặc Mobile trong mục cài đặt.", Toast.LENGTH_LONG).show();
            UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            // TV UI mode or the isTablet resource gives mode 2, and every other device gives mode
            // 1.
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION || getResources().getBoolean(R.bool.isTablet)) {
                mode = 2;
                // Stored so that later launches skip this detection.
                AppConfig.setGuiTheme(this, 2);
            } else {
                mode = 1;
                AppConfig.setGuiTheme(this, 1);
            }
        }
        // With a VPN active, the app logs an analytics event with the device model and OS release,
        // shows a toast and finishes. Nothing is loaded on this path.
        if (AppConfig.isVpnActive(this)) {
            try {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Build.MODEL);
                bundle.putString(FirebaseAnalytics.Param.CONTENT, Build.VERSION.RELEASE);
                mFirebaseAnalytics.logEvent("zamtv_use_vpn", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this.getApplicationContext(), "Vui lòng tắt VPN", Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            try {
                // If the package lookup fails, the version label keeps its layout text.
                TextView tvVersion = findViewById(R.id.textView2);
                tvVersion.setText("Phiên bản " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                // With a 3600-second minimum interval, fetches within an hour reuse cached values
                // instead of going to the network.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600L)
                        .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                // Read before fetchAndActivate below has completed.
                loadFromFirebase = remoteConfig.getBoolean("load_from_firebase");
                // The listener is scoped to this activity, so it is removed when the activity
                // stops.
                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(this, new SplashLoadListener(SplashActivity.this));
            } catch (Exception e) {
                // Remote Config errors are only logged, so the network load below still runs.
                e.printStackTrace();
            }
            // Always starts the network load, whatever happens to the Remote Config fetch.
            loadPage(AppConfig.tvUrl);
        }
    }

    /**
     * Shows the progress bar, hides the info text and reload button, then enqueues a request for
     * the URL's text. Four outcomes lead to the same error state with a reload button: a network
     * failure, a null or empty body, an empty decryption result, or any exception. Success starts
     * the next activity and finishes this one.
     */
    public void loadPage(String url) {
        findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_info).setVisibility(View.GONE);
        findViewById(R.id.btn_reload).setVisibility(View.GONE);
        AppHelpers.apiService()
                .getText(url)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        findViewById(R.id.pb_loading).setVisibility(View.GONE);
                        findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_reload).setFocusable(true);
                        findViewById(R.id.btn_reload).requestFocus();
                        // A retry goes through loadFromConfig, so it may use the Remote Config
                        // data instead of the network.
                        findViewById(R.id.btn_reload).setOnClickListener(view -> loadFromConfig(url));
                    }

                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        try {
                            // Retrofit gives a null body for non-2xx responses, so HTTP errors
                            // take the first branch.
                            String data = response.body();
                            if (data == null || data.equals("")) {
                                findViewById(R.id.pb_loading).setVisibility(View.GONE);
                                findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_reload).setFocusable(true);
                                findViewById(R.id.btn_reload).requestFocus();
                                findViewById(R.id.btn_reload).setOnClickListener(view -> loadFromConfig(url));
                            } else {
                                // An empty result from decryption is treated as a failure.
                                data = AppConfig.decryptWithContext(getApplicationContext(), data);
                                if (data.equals("")) {
                                    findViewById(R.id.pb_loading).setVisibility(View.GONE);
                                    findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                                    findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                                    findViewById(R.id.btn_reload).setFocusable(true);
                                    findViewById(R.id.btn_reload).requestFocus();
                                    findViewById(R.id.btn_reload).setOnClickListener(view -> loadFromConfig(url));
                                } else {
                                    // If the JSON is the literal null, rootData is null. The read
                                    // of notification below then throws, and the catch shows the
                                    // reload state.
                                    RootData rootData = new Gson().fromJson(data, RootData.class);
                                    Intent intent;
                                    if (mode == 1) {
                                        intent = new Intent(SplashActivity.this, MainActivityPhone.class);
                                    } else {
                                        intent = new Intent(SplashActivity.this, MainActivity.class);
                                    }
                                    intent.putExtra("root_data", rootData);
                                    intent.putExtra("notify", rootData.notification);
                                    startActivity(intent);
                                    // Finishing removes the splash screen, so Back from the main
                                    // screen does not return here.
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            findViewById(R.id.pb_loading).setVisibility(View.GONE);
                            findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_reload).setFocusable(true);
                            findViewById(R.id.btn_reload).requestFocus();
                            findViewById(R.id.btn_reload).setOnClickListener(view -> loadFromConfig(url));
                        }
                    }
                });
    }

    /**
     * When loadFromFirebase is true and "data_tv" is non-empty, the value is decrypted, parsed and
     * launched the same way as a successful network load. An empty value, any exception, or
     * loadFromFirebase being false all lead back to loadPage(url).
     */
    public void loadFromConfig(String url) {
        if (loadFromFirebase) {
            try {
                // Reads the remote value of "data_tv", falling back to an empty string
                String data = remoteConfig.getString("data_tv");
                if (!data.equals("")) {
                    data = AppConfig.decryptWithContext(SplashActivity.this, data);
                    RootData rootData = new Gson().fromJson(data, RootData.class);
                    Intent intent;
                    if (mode == 1) {
                        intent = new Intent(SplashActivity.this, MainActivityPhone.class);
                    } else {
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                    }
                    intent.putExtra("root_data", rootData);
                    intent.putExtra("notify", rootData.notification);
                    startActivity(intent);
                    finish();
                } else {
                    // An empty remote value means nothing is cached remotely, so the network is
                    // tried again.
                    loadPage(url);
                }
            } catch (Exception e) {
                // This also covers a null remoteConfig and decryption or parse errors.
                loadPage(url);
            }
        } else {
            loadPage(url);
        }
    }
}
