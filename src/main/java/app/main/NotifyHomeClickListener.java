/*
 * Click handler for the home notification banner: it records the notice index from the JSON,
 * slides the banner out, and then acts on the optional button link by either downloading it
 * through the activity or opening it with a view intent.
 */
package app.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.main.MainActivity;

import app.tv.ads.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyHomeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final JSONObject json;

    public NotifyHomeClickListener(MainActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void onClick(View view) {
        // A missing or non-integer notify_home_index is only logged, and the banner still hides
        // and the link is still handled.
        try {
            AppConfig.setHomeNotify(this.activity.getApplicationContext(), this.json.getInt("notify_home_index"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View notifyLayout = this.activity.findViewById(R.id.ll_notify);
        // Moves the banner up by its own height while fading it to transparent over 300 ms;
        // setting it INVISIBLE at the end keeps its layout space.
        notifyLayout.animate().translationY(-notifyLayout.getHeight()).alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                notifyLayout.clearAnimation();
                notifyLayout.setVisibility(View.INVISIBLE);
            }
        });
        if (this.json.has("notify_home_button")) {
            try {
                String buttonLink = this.json.getString("notify_home_button");
                // The link is acted on only when it is non-empty and notify_home_install is
                // present, so with that key absent nothing is opened even if a link exists.
                if (!buttonLink.equals("") && this.json.has("notify_home_install")) {
                    if (this.json.getBoolean("notify_home_install")) {
                        this.activity.downloadFile(this.activity.getApplicationContext(), buttonLink, "Cập nhật MediaHub");
                        Toast.makeText(this.activity.getApplicationContext(), "Đang tải bản cài đặt", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonLink));
                    this.activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
