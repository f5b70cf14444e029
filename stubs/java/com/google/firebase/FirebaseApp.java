// Stand-in for Firebase's FirebaseApp (not served here): the default app, made at start by FirebaseInitProvider as
// the real SDK does; it holds the application Context and the Remote Config component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final Context applicationContext;
    private final RemoteConfigComponent remoteConfig;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.remoteConfig = new RemoteConfigComponent(this);
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    /** The default app; throws IllegalStateException when FirebaseInitProvider did not make it. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    /** The component of a class, or null. */
    public <T> T get(Class<T> type) {
        return type.isInstance(remoteConfig) ? type.cast(remoteConfig) : null;
    }
}
