package d.w;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import e.h.a.network.ApiService;
import e.h.a.network.RetrofitHolder;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The app's static helpers. */
public class AppHelpers {
    private static ApiService service;

    /** The one HTTP service; every call passes its whole URL. */
    public static synchronized ApiService apiService() {
        if (service == null) {
            RetrofitHolder.retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    // Replies reach the app's views, so they run on the main thread
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            service = RetrofitHolder.retrofit.create(ApiService.class);
        }
        return service;
    }

    /** Opens the installer on a downloaded APK, shared through UpdateAFileProvider. */
    public static void installApk(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
