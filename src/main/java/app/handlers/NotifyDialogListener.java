/*
 * Dialog button handler for notification JSON. It saves the notify value through
 * AppConfig.setAlert, then acts on ntf_link if it is non-empty: ntf_install equal to 1 downloads
 * the link via startDownload, and any other value opens it in a browser intent.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galtania.zamtvbox.phone.MainActivityPhone;

import app.tv.ads.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyDialogListener implements DialogInterface.OnClickListener {
    public final MainActivityPhone activity;
    public final JSONObject notifyData;

    public NotifyDialogListener(MainActivityPhone activity, JSONObject notifyData) {
        this.activity = activity;
        this.notifyData = notifyData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // setAlert runs before the link keys are read, so a missing ntf_link or ntf_install
            // still leaves the alert saved. A missing notify skips everything.
            AppConfig.setAlert(activity.getApplicationContext(), notifyData.getInt("notify"));

            String ntfLink = notifyData.getString("ntf_link");
            if (!ntfLink.equals("")) {
                // Values such as 0 or 2 fall through to the browser branch.
                if (notifyData.getInt("ntf_install") == 1) {
                    activity.startDownload(activity.getApplicationContext(), notifyData.getString("ntf_link"), "Cài đặt ứng dụng");
                    Toast.makeText(activity.getApplicationContext(), "Bắt đầu tải...", Toast.LENGTH_LONG).show();
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notifyData.getString("ntf_link")));
                    activity.startActivity(browserIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
