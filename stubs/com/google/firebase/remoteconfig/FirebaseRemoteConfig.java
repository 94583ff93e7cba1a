// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which no registry here serves:
// keeps the settings and the defaults resource id, and with no server to fetch from, reports
// that nothing new was activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote config with no server; every Task handed back is already complete.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private int defaultsResId;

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
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Keeps the id of the XML defaults; there is no Context here to read it with.
     */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        this.defaultsResId = xmlResId;
        return Tasks.forResult(null);
    }

    /**
     * Nothing can be fetched, so nothing new is activated: the result is false.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }
}
