// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings, which no registry here
// serves: the app only builds the default settings, so it carries nothing.
package com.google.firebase.remoteconfig;

/**
 * Remote config settings, made through the Builder.
 */
public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder() {
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
