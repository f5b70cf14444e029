// Stand-in for Firebase Remote Config's RemoteConfigComponent (not served here): gives the app's FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;

public class RemoteConfigComponent {
    private final FirebaseRemoteConfig config;

    public RemoteConfigComponent(FirebaseApp app) {
        config = new FirebaseRemoteConfig(app.applicationContext);
    }

    /** The default FirebaseRemoteConfig. */
    public FirebaseRemoteConfig getDefault() {
        return config;
    }
}
