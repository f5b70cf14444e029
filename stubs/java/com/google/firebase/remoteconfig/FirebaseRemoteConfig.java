// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served here): never reaches a server; its values
// are the defaults of the XML resource it is given. Members as the app calls them.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private final Context context;
    /** Runs the config's background work. */
    public final Executor c = Executors.newSingleThreadExecutor();
    /** Reads the values. */
    public final ConfigGetParameterHandler h = new ConfigGetParameterHandler();

    FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** Sets the defaults from a defaultsMap XML resource. */
    public Task<Void> c(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag)) {
                    h.b.put(key, parser.getText());
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** A boolean value: "true" or "1" (any case), else false. */
    public boolean b(String key) {
        String value = ConfigGetParameterHandler.a(h.a, key);
        if (value == null) value = ConfigGetParameterHandler.a(h.b, key);
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
    }

    /** Fetches and activates: always fails, as there is no server. */
    public Task<Boolean> a() {
        return Tasks.forException(new FirebaseException("Remote Config stand-in: no server to fetch from"));
    }
}
