package com.galtania.zamtvbox.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.utils.update.DownloadService;

import d.w.AppHelpers;

import app.main.ApiCallback;
import app.main.NotifyHomeClickListener;
import app.main.NotifyInstallListener;
import app.main.UninstallListener;
import app.main.UpdateConfirmListener;
import app.main.UpdateDialogListener;
import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * TV home. Hosts app.main.MainFragment (which reads "root_data" itself) and handles the "notify"
 * JSON as the phone main screen does: the home banner, ad settings, target_site, the update
 * dialogs, the notice dialog and the uninstall offer.
 */
public class MainActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String notify = getIntent().getStringExtra("notify");
        // An absent or empty "notify" extra skips this whole block.
        if (notify != null && !notify.equals("")) {
            try {
                // Any JSON exception in this block jumps to the outer catch. Settings already
                // stored by earlier steps are kept.
                final JSONObject jsonObject = new JSONObject(notify);

                if (jsonObject.has("notify_home_index")) {
                    int indexHome = jsonObject.getInt("notify_home_index");
                    int currentIndex = AppConfig.getHomeNotify(getApplicationContext());
                    // The home banner shows only for an index newer than the stored one.
                    if (indexHome > currentIndex) {
                        if (jsonObject.has("notify_home") && !jsonObject.getString("notify_home").equals("")) {
                            findViewById(R.id.ll_notify).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_notify)).setText(jsonObject.getString("notify_home"));
                            findViewById(R.id.btn_notify).setOnClickListener(new NotifyHomeClickListener(this, jsonObject));
                        }
                    }
                }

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
                    AdManager.adInterval = jsonObject.getInt("ads_count");
                    AppConfig.setAdCount(getApplicationContext(), jsonObject.getInt("ads_count"));
                }

                if (jsonObject.has("ads_type")) {
                    AppConfig.setAdsType(getApplicationContext(), jsonObject.getLong("ads_type"));
                    AdManager.getInstance().adsType = jsonObject.getLong("ads_type");
                }

                if (jsonObject.has("target_site") && !jsonObject.getString("target_site").equals("")) {
                    // Failures here are caught locally, so the version checks below still run.
                    try {
                        String site = jsonObject.getString("target_site");
                        AppHelpers.apiService().getBytes(site).enqueue(new ApiCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // A missing "version_code_target" throws, and the outer catch skips the rest.
                if (jsonObject.getInt("version_code_target") != installed) {
                    if (jsonObject.getInt("version_code") > installed) {
                        showUpdateBanner(jsonObject);
                        showDialog(jsonObject.getString("content_update"), "Cập nhật",
                                new UpdateConfirmListener(this, jsonObject), jsonObject.getInt("disable_back") != 1);
                    } else if (jsonObject.getInt("notify") > AppConfig.getAlert(getApplicationContext())) {
                        // No update: a notice only, while its counter is above the stored one.
                        showDialog(Html.fromHtml(jsonObject.getString("ntf_content")), getString(android.R.string.yes),
                                new NotifyInstallListener(this, jsonObject), jsonObject.getInt("disable_back") != 1);
                    } else if (jsonObject.has("remove_app")) {
                        // "a.b|c.d": the first of them that is installed is offered for removal.
                        String[] rmApps = jsonObject.getString("remove_app").split("\\|");
                        for (int i = 0; i < rmApps.length; i++) {
                            boolean appInstalled;
                            try {
                                getPackageManager().getPackageInfo(rmApps[i], PackageManager.GET_ACTIVITIES);
                                appInstalled = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                appInstalled = false;
                            }
                            if (appInstalled) {
                                showDialog("Vui lòng gỡ bỏ phiên bản cũ để xem nhanh và ổn định hơn.",
                                        getString(android.R.string.yes), new UninstallListener(this, rmApps, i), true);
                                break;
                            }
                        }
                    }
                } else {
                    // The target equals the installed version: the download dialog.
                    showUpdateBanner(jsonObject);
                    showDialog(jsonObject.getString("content_update"), getString(android.R.string.yes),
                            new UpdateDialogListener(this, jsonObject), jsonObject.getInt("disable_back") != 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After the notify block, so the ad settings stored above are the ones read.
        AdManager.getInstance().init(this);
    }

    /** A dialog with one button, unless this screen is finishing; not cancelable means Back cannot close it. */
    private void showDialog(CharSequence message, String button, DialogInterface.OnClickListener listener, boolean cancelable) {
        if (isFinishing()) return;
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage(message);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, button, listener);
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    /**
     * Puts content_update (after notify_home, when that is set) in tv_notify; a failure here does
     * not stop the dialog that follows.
     */
    private void showUpdateBanner(JSONObject jsonObject) {
        try {
            if (jsonObject.has("content_update")) {
                String contentUpdate = jsonObject.getString("content_update");
                if (!contentUpdate.equals("")) {
                    TextView tvNotify = findViewById(R.id.tv_notify);
                    tvNotify.setVisibility(View.VISIBLE);
                    if (jsonObject.has("notify_home") && !jsonObject.getString("notify_home").equals("")) {
                        tvNotify.setText(Html.fromHtml(jsonObject.getString("notify_home") + " - " + contentUpdate));
                    } else {
                        tvNotify.setText(Html.fromHtml(contentUpdate));
                    }
                    tvNotify.setSelected(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts DownloadService with the application context, so the intent does not hold this
     * activity.
     */
    public void downloadFile(Context context, String url, String title) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startService(intent);
    }

    /**
     * Writes the body to externalFilesDir/zafile.zafile, overwriting it; true once the whole
     * stream is written, false on an IOException.
     */
    public static boolean processResponseBody(MainActivity context, ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File file = new File(context.getExternalFilesDir(null) + File.separator + "zafile.zafile");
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
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
