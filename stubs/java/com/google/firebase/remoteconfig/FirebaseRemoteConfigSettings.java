// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served here): the stand-in never fetches,
// so the minimum fetch interval it is built with is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public FirebaseRemoteConfigSettings(Builder builder, Object unused) {
    }

    public static class Builder {

        /** Sets the minimum fetch interval in seconds. */
        public Builder a(long seconds) {
            return this;
        }
    }
}
