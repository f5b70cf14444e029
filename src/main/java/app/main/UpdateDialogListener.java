/*
 * Dialog button handler that triggers an update download: the target_link value from the JSON is
 * passed to the activity's downloadFile, followed by a long toast.
 */
package app.main;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galtania.zamtvbox.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final JSONObject json;

    public UpdateDialogListener(MainActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A JSONException from the target_link lookup skips both the download and the toast, and
        // the dialog button argument plays no part in the outcome.
        try {
            this.activity.downloadFile(this.activity.getApplicationContext(), this.json.getString("target_link"), "Cập nhật MediaHub");
            Toast.makeText(this.activity.getApplicationContext(), "Đang tải bản cập nhật", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
