/*
 * Keeps one download progress notification. The constructor creates the low-importance "download"
 * channel on Android O and later, and prepares one builder with the download icon and the ongoing
 * and alert-once flags. Each showProgress call reuses that builder and posts under the same id, so
 * the notification already shown is replaced instead of a new one being added.
 */
package app.tv.core.util.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The ongoing progress notification (id 0) of a download.
 */
public class DownloadNotifier {
    public static final int NOTIFICATION_ID = 0;
    public static final String CHANNEL_ID = "download";
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;

    public DownloadNotifier(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Tải xuống", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    /** Posts the notification, or updates it, with the title and the percent done. */
    public void showProgress(int percent, String title) {
        // The maximum is 100 and the bar is determinate, so percent is read as 0 to 100; for
        // example, 42 fills 42 of 100 steps.
        builder.setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, percent, false);
        // Because setOnlyAlertOnce is set, updates after the first post do not alert again.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
