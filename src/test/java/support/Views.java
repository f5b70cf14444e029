package support;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.RootData;

import com.google.gson.Gson;

import d.w.AppHelpers;

import app.tv.ads.AppConfig;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Finds what a user sees, and the data the server gives. */
public final class Views {

    /** The first shown TextView under root with this text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view under root with this id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text under root, once it is laid out. */
    public static void tap(View root, String text) {
        Wait.until(() -> withText(root, text) != null);
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Presses and releases a key on the activity, as a remote does. */
    public static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The server's tv data, as the splash hands it on. */
    public static RootData root() throws Exception {
        StandInServer.start();
        String reply = AppHelpers.apiService().getText(AppConfig.tvUrl).execute().body();
        return new Gson().fromJson(AppConfig.decryptWithContext(RuntimeEnvironment.getApplication(), reply), RootData.class);
    }
}
