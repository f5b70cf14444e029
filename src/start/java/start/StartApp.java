/*
 * Runs as a JUnit test under Robolectric with native graphics. It starts StandInServer, creates
 * Firebase's default app, sets phone or TV device qualifiers, then loops: each pass builds the
 * activity named by the current intent and waits for it to start another activity. Every screen it
 * reaches is printed and drawn by show and texts before the next one is built. The loop ends when
 * a screen starts nothing or after nine screens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtania.zamtvbox.main.SplashActivity;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (see README): runs the app under Robolectric from its launcher activity against
 * the stand-in server, as a phone or as a TV (-Dstart=phone|tv), follows each screen it opens, prints
 * the texts a user sees on it and draws it to target/start-N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // As on a device, Firebase's init provider makes its default app at start
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Any value other than "tv", including an absent property, runs as a phone.
        boolean tv = "tv".equals(System.getProperty("start", "phone"));
        if (tv) {
            // A 960×540 dp landscape screen with the television qualifier, so TV resources are
            // chosen.
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television");
            UiModeManager ui = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
            // UiModeManager then reports television, so code that checks the mode type also sees a
            // TV.
            shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        } else {
            RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // screen < 10 caps the run at nine screens.
        for (int screen = 1; intent != null && screen < 10; screen++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            // Reset so the wait below only ends on an activity this screen starts.
            intent = null;
            // Each pass advances the main looper by 20 ms, running its posted tasks, then sleeps
            // 20 ms of real time so background work such as HTTP calls can finish. After 300
            // passes, about 6 s on each clock, it gives up and the loop ends.
            for (int i = 0; i < 300 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // Returns and consumes the oldest intent this activity has started, or null.
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            // Drawn after the wait, so the picture includes content loaded during it.
            show(screen, activity);
        }
    }

    /** Prints the screen's visible texts and draws it. */
    static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Forces a measure and layout at the display size so the decor view has real bounds before
        // drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName());
        texts(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screen 1 as SplashActivity gives target/start-1-SplashActivity.png; the target directory
        // must exist.
        File png = new File("target/start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (drawn to " + png + ")");
    }

    static void texts(View view) {
        // A GONE or INVISIBLE view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts print depth-first in child order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
