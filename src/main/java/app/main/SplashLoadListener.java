/*
 * Completion listener for the splash screen's remote configuration fetch. It logs whether the task
 * succeeded, then copies the "load_from_firebase" boolean from the activity's remoteConfig into
 * its loadFromFirebase field in either case. Any exception is printed and leaves the field
 * unchanged.
 */
package app.main;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galtania.zamtvbox.main.SplashActivity;

import com.orhanobut.logger.Logger;

public class SplashLoadListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public SplashLoadListener(SplashActivity act) {
        activity = act;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        try {
            if (task.isSuccessful()) {
                Logger.t("Firebase load").i("Firebase load succeeded");
            } else {
                Logger.t("Firebase load").i("Firebase load FAIL");
            }
            activity.loadFromFirebase = activity.remoteConfig.getBoolean("load_from_firebase");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
