// Stand-in for Firebase Remote Config's ConfigGetParameterHandler (not served here): the activated values (a, never
// any: nothing is fetched) and the defaults (b). Members as the app calls them.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ConfigGetParameterHandler {
    public final Map<String, String> a = new HashMap<>();
    public final Map<String, String> b = new HashMap<>();

    /** The value of a key in one source, or null. */
    public static String a(Map<String, String> values, String key) {
        return values.get(key);
    }

    /** Logs that a key has no value of a type. */
    public static void b(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
