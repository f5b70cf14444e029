/*
 * Click handler for the home notification banner. It saves the notification's index through
 * AppConfig, slides the ll_notify view up while fading it out, then acts on the optional button
 * link. If notify_home_install is true, the link goes to startDownload and a toast is shown; if it
 * is false, the link opens with an ACTION_VIEW intent. The link is ignored when it is empty or
 * when either key is absent.
 */
package app.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.phone.MainActivityPhone;

import app.tv.ads.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyButtonListener implements View.OnClickListener {
    public final MainActivityPhone activity;
    public final JSONObject notifyData;

    public NotifyButtonListener(MainActivityPhone activity, JSONObject notifyData) {
        this.activity = activity;
        this.notifyData = notifyData;
    }

    @Override
    public void onClick(View v) {
        try {
            // A missing or non-integer notify_home_index is only printed; the banner still hides
            // and the link is still handled.
            AppConfig.setHomeNotify(activity.getApplicationContext(), notifyData.getInt("notify_home_index"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final View notifyLayout = activity.findViewById(R.id.ll_notify);
        // Moving up by its own height and fading to alpha 0 over 300 ms takes the banner out of
        // view. Setting INVISIBLE at the end keeps its layout space.
        notifyLayout.animate().translationY(-notifyLayout.getHeight()).alpha(0.0f)
.setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyLayout.clearAnimation();
                notifyLayout.setVisibility(View.INVISIBLE);
            }
        });

        if (notifyData.has("notify_home_button")) {
            try {
                String notifyHomeButton = notifyData.getString("notify_home_button");
                if (!notifyHomeButton.equals("") && notifyData.has("notify_home_install")) {
                    if (notifyData.getBoolean("notify_home_install")) {
                        activity.startDownload(activity.getApplicationContext(), notifyHomeButton, "Cập nhật MediaHub");
                        Toast.makeText(activity.getApplicationContext(), "Đang tải bản cài đặt", Toast.LENGTH_LONG).show();
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notifyHomeButton));
                        activity.startActivity(browserIntent);
                    }
                }
            } catch (Exception e) {
                // Catches any exception, such as a non-boolean notify_home_install or no activity
                // able to open the link, so the click handler does not throw.
                e.printStackTrace();
            }
        }
    }
}
