/*
 * On a dialog button click, starts the update download from target_link, using the same title and
 * toast as UpdateConfirmListener. A missing target_link is printed and skipped.
 */
package app.handlers;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galtania.zamtvbox.phone.MainActivityPhone;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDownloadListener implements DialogInterface.OnClickListener {
    public final MainActivityPhone activity;
    public final JSONObject updateData;

    public UpdateDownloadListener(MainActivityPhone activity, JSONObject updateData) {
        this.activity = activity;
        this.updateData = updateData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The download title passed here is what startDownload receives. The toast that
            // follows shows only if target_link was read without an exception.
            activity.startDownload(activity.getApplicationContext(), updateData.getString("target_link"), "Cập nhật MediaHub");
            Toast.makeText(activity.getApplicationContext(), "Đang tải bản cập nhật", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
