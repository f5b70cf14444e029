package app.main;

import android.os.AsyncTask;

import com.galtania.zamtvbox.main.MainActivity;

import i.g0;

import l.b;
import l.d_2;
import l.w;

public class ApiCallback implements d_2<g0> {
    public final MainActivity activity;

    public ApiCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(b<g0> call, final w<g0> response) {
        if (response.a()) {
            // Hand the response body to the activity off the main thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    MainActivity.processResponseBody(ApiCallback.this.activity, response.b);
                    return null;
                }
            }.execute(new Void[0]);
        }
    }

    @Override
    public void a(b<g0> call, Throwable throwable) {
    }
}
