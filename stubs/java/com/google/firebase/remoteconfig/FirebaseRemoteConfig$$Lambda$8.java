// Stand-in for Firebase Remote Config's settings task (not served here): the stand-in never fetches, so the
// settings (a fetch interval) have nothing to apply to.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public class FirebaseRemoteConfig$$Lambda$8 implements Callable<Void> {

    public FirebaseRemoteConfig$$Lambda$8(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
    }

    @Override
    public Void call() {
        return null;
    }
}
