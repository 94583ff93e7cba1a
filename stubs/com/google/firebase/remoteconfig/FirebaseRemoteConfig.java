// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which no registry here serves:
// with no server to fetch from, it reports that nothing new was activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote config with no server; every Task handed back is already complete.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    /**
     * One shared instance per process.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        return Tasks.forResult(null);
    }

    /**
     * Nothing can be fetched, so nothing new is activated: the result is false.
     */
    public Task<Boolean> fetchAndActivate() {
        // The Task always succeeds here, while Firebase fetches remotely and can fail.
        return Tasks.forResult(Boolean.FALSE);
    }
}
