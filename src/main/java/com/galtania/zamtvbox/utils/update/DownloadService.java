/*
 * Downloads a file from the "url" extra into the app cache directory and hands it to
 * AppHelpers.installApk. As an IntentService, it runs onHandleIntent on a worker thread, one
 * intent at a time. Progress goes to a DownloadNotifier labelled with the "title" extra. The
 * notification is cancelled after installation is started or on any error, and both streams are
 * closed in the finally block.
 */
package com.galtania.zamtvbox.utils.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import d.w.AppHelpers;

import app.tv.core.util.update.DownloadNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    public DownloadService(){
        super("DownloadService");
    }
    @Override
    public void onHandleIntent(Intent intent) {
        DownloadNotifier notifier = new DownloadNotifier(this);
        String urlPath = intent.getStringExtra("url");
        HttpURLConnection connection;
        FileOutputStream fos = null;
        InputStream is = null;
        long len;
        File cacheDir;
        String filename;
        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // uncompressed: HttpURLConnection does not unpack a compression that the caller asked for
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // This is -1 when the server sends no length, and then percent stays 0 for the whole
            // download.
            len = connection.getContentLength();
            is = connection.getInputStream();
            cacheDir = this.getCacheDir();
            if (cacheDir == null) {
                Log.w("StorageUtils", "Can't define system cache directory! " + "The app should be re-installed.");
            }
            // The name is the text after the last slash of the URL; for example,
            // ".../files/app.apk" gives "app.apk".
            filename = urlPath.substring(urlPath.lastIndexOf("/") + 1,
                    urlPath.length());
            File file = new File(cacheDir, filename);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024 * 10];
            int read = -1;
            long count = 0;
            int percent = 0, lastPercent = 0;
            while ((read = is.read(buf)) != -1) {
                count += read;
                fos.write(buf, 0, read);
                // For example, with len 2000000 and count 500000 the result is 25. The count*100
                // product is computed in long, so large files do not overflow int.
                percent = len > 0 ? (int) ((count * 100) / len) : 0;
                // The notifier is called only when the whole-number percent changes, not on every
                // buffer read.
                if (percent != lastPercent) {
                    notifier.showProgress(percent, intent.getStringExtra("title"));
                }
                lastPercent = percent;
            }
            // Reached only after the read loop hits end of stream.
            AppHelpers.installApk(this, file);
            notifier.getNotificationManager().cancel(DownloadNotifier.NOTIFICATION_ID);
        } catch (Exception ex) {
            // Any failure, such as a connection, timeout or write error, is logged. The only other
            // effect is removing the progress notification.
            Log.e("DownloadService", "download apk file error:" + ex.getMessage());
            notifier.getNotificationManager().cancel(DownloadNotifier.NOTIFICATION_ID);
        } finally {
            // Each close is tried on its own, so an error on one does not skip the other.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
