/*
 * Handles a Retrofit response whose raw body is written to a file by
 * MainActivityPhone.copyStreamToFile. A successful body is copied on an AsyncTask worker thread;
 * failures and non-success responses are ignored.
 */
package app.handlers;

import android.os.AsyncTask;

import com.galtania.zamtvbox.phone.MainActivityPhone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainDataCallback implements Callback<ResponseBody> {
    public final MainActivityPhone activity;

    public MainDataCallback(MainActivityPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // doInBackground keeps the stream read off the main thread, where Retrofit delivers
            // callbacks on Android by default.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    MainActivityPhone.copyStreamToFile(activity, response.body());
                    return null;
                }
            }.execute();
        }
    }
}
