/*
 * Retrofit callback for raw-body requests: when a call answers with a success status, the body is
 * passed, together with the stored activity, to the static MainActivity.processResponseBody, which
 * runs in a background task.
 */
package app.main;

import android.os.AsyncTask;

import com.galtania.zamtvbox.main.MainActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public ApiCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        // isSuccessful covers HTTP codes 200 to 299, so any other status, such as 404, skips
        // processing entirely.
        if (response.isSuccessful()) {
            // Hand the response body to the activity off the main thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    MainActivity.processResponseBody(ApiCallback.this.activity, response.body());
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
    }
}
