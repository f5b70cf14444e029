/*
 * Runs the phone home screen. It is a four-page ViewPager2 (TV groups, live tabs, YouTube search
 * and a radio grid) that only the bottom navigation bar can switch. onCreate first parses an
 * optional JSON string from the "notify" extra. It hands ad and key settings to AppConfig and
 * AdManager, fills banner text and starts a background fetch. It then shows an update dialog, a
 * notice dialog or an uninstall prompt, chosen by comparing version codes with the installed one.
 * Next it sets up the interstitial ad, reads the RootData parcel that the radio page and the
 * flattened channel list depend on, and wires the pager to the navigation bar. The options menu
 * offers an about box, a feedback mail and a switch to the TV-box layout, and copyStreamToFile
 * saves a response body to the app's external files folder.
 */
package com.galtania.zamtvbox.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.utils.update.DownloadService;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import d.w.AppHelpers;

import app.handlers.NotifyButtonListener;
import app.handlers.UpdateDownloadListener;
import app.handlers.UpdateConfirmListener;
import app.handlers.NotifyDialogListener;
import app.handlers.UninstallClickListener;
import app.handlers.MainDataCallback;

import app.model.Channel;
import app.model.ChannelGroup;
import app.model.RootData;

import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

import app.channel.ui.ChannelGridFragment;
import app.channel.ui.ChannelTabsFragment;
import app.live.phone.LiveTabsFragment;
import app.youtube.ui.YoutubeSearchFragment;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared state for the pager pages: rootData is set once in onCreate, and a flag tracks whether
 * back has already been pressed once.
 */
public class MainActivityPhone extends AppCompatActivity {

    /**
     * Comes from the "root_data" intent extra and is assigned in onCreate before the adapter is
     * built. Radio page creation and the channel loop both read it.
     */
    public RootData rootData;

    /**
     * Filled in onCreate from the channel lists of the groups. This class only ever appends to it.
     */
    public List<Channel> channels = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows a toast asking for a second press. Any
        // press after that goes to the back dispatcher.
        if (exitPending) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        exitPending = true;
        Toast.makeText(this, "Nhấn back lần nữa để thoát.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by the first back press; onBackPressed reads it to decide whether to leave.
     */
    public boolean exitPending = false;

    /**
     * Builds pages lazily as ViewPager2 asks for them. The position order must match the mapping
     * in the navigation listener in onCreate: 0 TV, 1 live, 2 YouTube, 3 radio.
     */
    public class MainPagerAdapter extends FragmentStateAdapter {

        public MainPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0: {
                    return new ChannelTabsFragment();
                }
                case 1: {
                    return new LiveTabsFragment();
                }
                case 2: {
                    return new YoutubeSearchFragment();
                }
                case 3: {
                    // Reads rootData when this page is created, which happens after onCreate has
                    // assigned it. The raw ArrayList cast needs the radio list to be an ArrayList
                    // at runtime, otherwise a ClassCastException follows.
                    List<Channel> radios = rootData.radio.channels;

                    ChannelGridFragment radioGrid = new ChannelGridFragment();
                    // The channel list and a radio flag travel as fragment arguments, so a
                    // fragment rebuilt by the system gets them back.
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("list_data_channel", (ArrayList) radios);
                    args.putBoolean("is_radio_fragment", true);
                    radioGrid.setArguments(args);
                    return radioGrid;
                }
            }
            // Not reached while getItemCount returns 4, because positions then run only from 0 to
            // 3.
            return null;
        }

        @Override
        public int getItemCount() {
            // Must stay equal to the number of cases above and to the page indexes used by the
            // navigation listener.
            return 4;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_main);
        setTitle("www.tvsite.example");

        // The extra holds a JSON object as a string. A null or empty value skips every step below,
        // including all dialogs.
        String notify = getIntent().getStringExtra("notify");
        if (notify != null && !notify.equals("")) {
            // getInt and getString throw JSONException when a key is absent. That lands in the
            // final catch and skips every later step, but settings applied before that point stay
            // applied.
            try {
                final JSONObject jsonObject = new JSONObject(notify);

                // The home banner shows only when the payload index is newer than the stored one.
                // For example, 5 against a stored 4 shows it, while 4 against 4 does not; the
                // button listener gets the whole payload.
                if (jsonObject.has("notify_home_index")) {
                    int indexHome = jsonObject.getInt("notify_home_index");
                    int currentIndex = AppConfig.getHomeNotify(getApplicationContext());
                    if (indexHome > currentIndex) {
                        if (jsonObject.has("notify_home") && !jsonObject.getString("notify_home").equals("")) {
                            findViewById(R.id.ll_notify).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_notify)).setText(jsonObject.getString("notify_home"));
                            findViewById(R.id.btn_notify).setOnClickListener(new NotifyButtonListener(this, jsonObject));
                        }
                    }
                }

                // Each optional key below is passed to AppConfig only when present, so an absent
                // key leaves whatever AppConfig already held.
                if (jsonObject.has("yt_key")) {
                    AppConfig.setYt(getApplicationContext(), jsonObject.getString("yt_key"));
                }

                if (jsonObject.has("fb_inter")) {
                    AppConfig.setFbAdsInter(getApplicationContext(), jsonObject.getString("fb_inter"));
                }

                if (jsonObject.has("admob_inter")) {
                    AppConfig.setAdsInter(getApplicationContext(), jsonObject.getString("admob_inter"));
                }

                if (jsonObject.has("ads_count")) {
                    // ads_count goes both to the static AdManager.adInterval for this run and to
                    // AppConfig.
                    AdManager.adInterval = jsonObject.getInt("ads_count");
                    AppConfig.setAdCount(getApplicationContext(), jsonObject.getInt("ads_count"));
                }

                if (jsonObject.has("ads_type")) {
                    // ads_type is read as a long and set both in AppConfig and on the AdManager
                    // singleton.
                    AppConfig.setAdsType(getApplicationContext(), jsonObject.getLong("ads_type"));
                    AdManager.getInstance().adsType = jsonObject.getLong("ads_type");
                }

                // A non-empty phone banner reuses tv_notify, so update text set further down in
                // this same call can replace it.
                if (jsonObject.has("notify_home_phone") && !jsonObject.getString("notify_home_phone").equals("")) {
                    findViewById(R.id.tv_notify).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_notify)).setText(jsonObject.getString("notify_home_phone"));
                }

                if (jsonObject.has("target_site") && !jsonObject.getString("target_site")
                        .equals("")) {
                    // The fetch is queued asynchronously and MainDataCallback gets the result
                    // later. A failure while building the request is only logged, so parsing goes
                    // on.
                    try {
                        String site = jsonObject.getString("target_site");
                        AppHelpers.apiService().getBytes(site).enqueue(new MainDataCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // version_code_target is required. If it differs from the installed versionCode,
                // the update, notice or uninstall path runs; if it matches, the download dialog in
                // the else branch runs.
                if (jsonObject.getInt("version_code_target")
                        != getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {

                    //So sánh version code để nhảy sang luồng update hoặc thông báo thường
                    if (jsonObject.getInt("version_code") >
                            getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {

                        // Banner text: a present, non-empty notify_home is prefixed, so "Sale" and
                        // "v2 ready" render as "Sale - v2 ready". Otherwise only content_update
                        // shows. Both pass through Html.fromHtml, so tags are rendered, and errors
                        // here are logged without stopping the dialog below.
                        try {
                            if (jsonObject.has("content_update")) {
                                String content_update = jsonObject.getString("content_update");
                                if (!content_update.equals("")) {
                                    findViewById(R.id.tv_notify).setVisibility(View.VISIBLE);

                                    if (jsonObject.has("notify_home")) {
                                        if (jsonObject.getString("notify_home").equals("")) {
                                            ((TextView) findViewById(R.id.tv_notify))
                                                    .setText(Html.fromHtml(content_update));
                                        } else {
                                            ((TextView) findViewById(R.id.tv_notify))
                                                    .setText(Html.fromHtml(jsonObject.getString("notify_home") + " - " + content_update));
                                        }
                                    } else {
                                        ((TextView) findViewById(R.id.tv_notify))
                                                .setText(Html.fromHtml(content_update));
                                    }

                                    ((TextView) findViewById(R.id.tv_notify)).setSelected(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Dialogs are built only while the activity is not finishing.
                        // content_update and disable_back are read with throwing getters, so if
                        // either is absent the exception reaches the outer catch before show()
                        // runs.
                        if (isActivityAlive(this)) {
                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setMessage(jsonObject.getString("content_update"));
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            // The update button hands the whole payload to UpdateConfirmListener.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                    "Cập nhật", new UpdateConfirmListener(this, jsonObject));
                            // A disable_back of 1 also makes the dialog ignore the back key. Any
                            // other value leaves only outside touches blocked.
                            if (jsonObject.getInt("disable_back") == 1) {
                                alertDialog.setCancelable(false);
                            }
                            alertDialog.show();
                        }
                    } else {
                        // Reached when the payload version_code is not newer than the installed
                        // one, for example 10 against 10. A notice dialog shows only if notify
                        // exceeds the stored alert counter, for example 3 over 2, and its
                        // ntf_content text is rendered as HTML.
                        if (jsonObject.getInt("notify") > AppConfig.getAlert(getApplicationContext())) { //No update and notification only

                            if (isActivityAlive(this)) {
                                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setMessage(Html.fromHtml(jsonObject.getString("ntf_content")));
                                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                        getString(android.R.string.yes), new NotifyDialogListener(this, jsonObject));
                                if (jsonObject.getInt("disable_back") == 1) {
                                    alertDialog.setCancelable(false);
                                }
                                alertDialog.show();
                            }
                        } else {
                            // With no newer version and no new notice, remove_app lists package
                            // names separated by "|". The pipe is escaped because split takes a
                            // regex, so "a.one|b.two" yields two names.
                            if (jsonObject.has("remove_app")) {

                                String apps = jsonObject.getString("remove_app");
                                String[] rmApps = apps.split("\\|");
                                for (int i = 0; i < rmApps.length; i++) {
                                    String rmApp = rmApps[i];

                                    PackageManager pm = getPackageManager();
                                    boolean app_installed = false;
                                    // getPackageInfo throws NameNotFoundException for a package
                                    // that is not installed, which leaves app_installed false and
                                    // moves on to the next name.
                                    try {
                                        pm.getPackageInfo(rmApp, PackageManager.GET_ACTIVITIES);
                                        app_installed = true;
                                    } catch (PackageManager.NameNotFoundException e) {
                                    }

                                    if (app_installed) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.setMessage("Vui lòng gỡ bỏ phiên bản cũ để xem nhanh và ổn định hơn.");
                                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                        // UninstallClickListener receives the whole name array and
                                        // the index of the installed package that triggered the
                                        // prompt.
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                                getString(android.R.string.yes), new UninstallClickListener(this, rmApps, i));
                                        alertDialog.show();

                                        //Always break from first uninstall
                                        break;
                                    }
                                }

                            }
                        }
                    }

                } else {

                    try {

                        // Same banner composition as in the update branch above.
                        if (jsonObject.has("content_update")) {
                            String content_update = jsonObject.getString("content_update");
                            if (!content_update.equals("")) {
                                findViewById(R.id.tv_notify).setVisibility(View.VISIBLE);

                                if (jsonObject.has("notify_home")) {
                                    if (jsonObject.getString("notify_home").equals("")) {
                                        ((TextView) findViewById(R.id.tv_notify))
                                                .setText(Html.fromHtml(content_update));
                                    } else {
                                        ((TextView) findViewById(R.id.tv_notify))
                                                .setText(Html.fromHtml(jsonObject.getString("notify_home") + " - " + content_update));
                                    }
                                } else {
                                    ((TextView) findViewById(R.id.tv_notify))
                                            .setText(Html.fromHtml(content_update));
                                }

                                ((TextView) findViewById(R.id.tv_notify)).setSelected(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // When the target equals the installed version, the button goes to
                    // UpdateDownloadListener instead of UpdateConfirmListener and uses the
                    // platform yes label.
                    if (isActivityAlive(this)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setMessage(jsonObject.getString("content_update"));
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                getString(android.R.string.yes), new UpdateDownloadListener(this, jsonObject));

                        if (jsonObject.getInt("disable_back") == 1) {
                            alertDialog.setCancelable(false);
                        }

                        alertDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after the payload parsing, so any fb_inter value passed to AppConfig above has
        // already been set when getFbAdsInter is read.
        AdManager.getInstance().init(getApplicationContext());
        AdManager adManager = AdManager.getInstance();
        Context applicationContext = getApplicationContext();
        // The interstitial is created with the application context and stored on the shared
        // AdManager before loadFbAd is called.
        adManager.fbInterstitial = new InterstitialAd(applicationContext, AppConfig.getFbAdsInter(applicationContext));
        adManager.loadFbAd();

        // getParcelableExtra returns null when the extra is missing. rootData is dereferenced in
        // the loop below and by the radio page, so the extra is required.
        rootData = getIntent().getParcelableExtra("root_data");

        BottomNavigationView navView = findViewById(R.id.nav_view);
        MainPagerAdapter adapter = new MainPagerAdapter(this);
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        // Swiping is disabled, so the bottom navigation is the only way to change pages.
        pager.setUserInputEnabled(false);
        // A limit of 4 covers every neighbour of every page in a four-page pager. All four
        // fragments are therefore created and kept alive, including the radio page that reads
        // rootData.
        pager.setOffscreenPageLimit(4);

        // Maps each menu id to its page index without a scroll animation. Returning true marks the
        // item as selected, and an unknown id changes no page but still returns true.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_tv: {
                        pager.setCurrentItem(0, false);
                        break;
                    }
                    case R.id.navigation_live: {
                        pager.setCurrentItem(1, false);
                        break;
                    }
                    case R.id.navigation_yt: {
                        pager.setCurrentItem(2, false);
                        break;
                    }
                    case R.id.navigation_radio: {
                        pager.setCurrentItem(3, false);
                        break;
                    }
                }
                return true;
            }
        });


        //Collect the channels of every group except the first one
        int position = 0;
        // position counts groups so that index 0 is skipped. For example, groups holding 2, 3 and
        // 4 channels add 7 channels.
        for (ChannelGroup.ChannelGroupItem channelGroup : rootData.groups.groups) {

            if (position > 0) {
                for (Channel channel : channelGroup.channels) {
                    if (position == 0) {
                        break;
                    }
                    channels.add(channel);
                }
            }
            position += 1;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.about) {
            // About dialog: the title joins a fixed label with the installed versionName. The
            // empty listener only supplies the button, which closes the dialog when pressed.
            try {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                String title = "BoxTV (koQC) v" + getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage("Mọi đóng góp vui lòng liên hệ email: feedback@mail.example");
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                };
                alertDialogBuilder.setPositiveButton(android.R.string.yes, listener);
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                alertDialogBuilder.create().show();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.error) {
            Toast.makeText(getApplicationContext(),
                    "Vui lòng chọn ứng dụng mail để báo lỗi", Toast.LENGTH_LONG).show();
            // ACTION_SENDTO with a mailto: URI offers mail apps in the chooser, and the recipient
            // goes in EXTRA_EMAIL.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            try {
                // The subject is the app name and versionName, then "[model: OS release]", then
                // the current date and time, for example "Name 1.2: [Model: 13] <date>". If the
                // package lookup fails, no subject is set.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)
                        + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                        + ": [" + Build.MODEL
                        + ": " + Build.VERSION.RELEASE
                        + "] " + DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Gửi mail"));
            return true;
        } else if (id == R.id.doi_giao_dien) {
            // On confirm, stores layout value 2 through AppConfig. Nothing is reloaded here, so
            // the change applies on the next start, as the toast says.
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Đổi giao diện");
            alertDialogBuilder.setMessage("Nhấn đồng ý để đổi giao diện sang kiểu Tivi Box.");
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppConfig.setGuiTheme(MainActivityPhone.this, 2);
                    Toast.makeText(MainActivityPhone.this,
                            "Vui lòng khởi động lại ứng dụng để thay đổi giao diện", Toast.LENGTH_LONG).show();
                }
            };
            alertDialogBuilder.setPositiveButton("Đồng ý", listener);
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
            alertDialogBuilder.create().show();
            return true;
        }


        // Ids not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void startDownload(Context context, String url, String title) {
        // The explicit intent targets DownloadService through the application context and carries
        // the url and title extras; the passed context only starts the service.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startService(intent);
    }

    // Whether the given activity is still running
    public boolean isActivityAlive(Context context) {
        // The cast requires an Activity, and each call here passes this. isFinishing turns true
        // once finish() has run, which keeps dialogs from being built on a closing window.
        return !((Activity) context).isFinishing();
    }

    /**
     * Writes a response body to zafile.zafile in the app's external files folder, overwriting any
     * earlier file. Returns true only after every byte is written and flushed.
     */
    public static boolean copyStreamToFile(MainActivityPhone context, ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                File file = new File(context.getExternalFilesDir(null) +
                        File.separator + "zafile.zafile");

                // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only
                // the count actually read each time.
                byte[] buffer = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // A read or write failure returns false, and the finally block still closes
                // whichever streams were opened.
                return false;
            } finally {
                // The null checks cover a failure that happens before either stream was assigned.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Failing to close a stream counts as a failed copy
            return false;
        }
    }

}
