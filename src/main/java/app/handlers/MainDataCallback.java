package app.handlers;

import android.os.AsyncTask;

import com.galtania.zamtvbox.phone.MainActivityPhone;

import i.g0;

import l.b;
import l.d_2;
import l.w;

public class MainDataCallback implements d_2<g0> {
    public final MainActivityPhone activity;

    public MainDataCallback(MainActivityPhone activity) {
        this.activity = activity;
    }

    @Override
    public void a(b<g0> call, Throwable t) {
    }

    @Override
    public void b(b<g0> call, final w<g0> response) {
        if (response.a()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    MainActivityPhone.copyStreamToFile(activity, response.b);
                    return null;
                }
            }.execute();
        }
    }
}
