// Stand-in for Firebase's FirebaseApp (not served here): the default app, made at start by FirebaseInitProvider as
// the real SDK does; it holds the application Context and the Remote Config component. Members as the app calls them.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final Context applicationContext;
    /** The app's components. */
    public final Components d;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.d = new Components(new RemoteConfigComponent(this));
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    /** The default app; throws IllegalStateException when FirebaseInitProvider did not make it. */
    public static synchronized FirebaseApp b() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    /** Does nothing: the real app checks here that it was not deleted. */
    public void a() {
    }

    public static final class Components {
        private final RemoteConfigComponent remoteConfig;

        Components(RemoteConfigComponent remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        /** The component of a class, or null. */
        public <T> T get(Class<T> type) {
            return type.isInstance(remoteConfig) ? type.cast(remoteConfig) : null;
        }
    }
}
