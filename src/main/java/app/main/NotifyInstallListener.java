/*
 * Dialog button handler for a general notice: it stores the notice's notify value, then downloads
 * ntf_link through the activity when ntf_install is 1, or opens the link with a view intent for
 * any other value.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galtania.zamtvbox.main.MainActivity;

import app.tv.ads.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyInstallListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final JSONObject json;

    public NotifyInstallListener(MainActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // All reads share one try, so a missing notify key aborts before the link is looked at,
        // and an empty ntf_link only records the notice.
        try {
            AppConfig.setAlert(this.activity.getApplicationContext(), this.json.getInt("notify"));
            if (!this.json.getString("ntf_link").equals("")) {
                if (this.json.getInt("ntf_install") == 1) {
                    this.activity.downloadFile(this.activity.getApplicationContext(), this.json.getString("ntf_link"), "Cài đặt ứng dụng");
                    Toast.makeText(this.activity.getApplicationContext(), "Bắt đầu tải...", Toast.LENGTH_LONG).show();
                    return;
                }
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.json.getString("ntf_link"))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
