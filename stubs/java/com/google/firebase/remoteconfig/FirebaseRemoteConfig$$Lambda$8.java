// Stand-in for Firebase Remote Config's settings task (not served here): applies the settings to the config.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public class FirebaseRemoteConfig$$Lambda$8 implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final FirebaseRemoteConfigSettings settings;

    public FirebaseRemoteConfig$$Lambda$8(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
