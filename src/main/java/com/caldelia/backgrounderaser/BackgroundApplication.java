/*
 * Sets up app-wide services when the Application is created. It initialises Mobile Ads, registers
 * a list of test device ids in the ads request configuration, gets the Firebase Analytics instance
 * and starts Remote Config. The analytics and remoteConfig handles are static so other code can
 * reach them without a Context, and they stay null until onCreate has run. Remote Config fetches
 * asynchronously, so early reads may not yet see fetched values.
 */
package com.caldelia.backgrounderaser;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class BackgroundApplication extends Application {

    public static FirebaseAnalytics analytics;
    public static FirebaseRemoteConfig remoteConfig;
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        // The first id is a literal and the other six come from string resources, giving seven
        // entries in all.
        List<String> testDevices = new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add(getString(R.string.test_device_one));
        testDevices.add(getString(R.string.test_device_two));
        testDevices.add(getString(R.string.test_device_three));
        testDevices.add(getString(R.string.test_device_four));
        testDevices.add(getString(R.string.test_device_five));
        testDevices.add(getString(R.string.test_device_six));
        // The device list built above is passed to RequestConfiguration as its fourth argument.
        RequestConfiguration requestConfiguration = new RequestConfiguration(-1, -1, null, testDevices, null);
        // MobileAds applies a request configuration only to ad requests made after it is set,
        // which is why it is set here at application start.
        MobileAds.setRequestConfiguration(requestConfiguration);
        analytics = FirebaseAnalytics.getInstance(this);
        initRemoteConfig();
    }
    public final void initRemoteConfig() {
        // Firebase Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // An empty builder yields default settings, so the fetch below uses the library's default
        // minimum fetch interval.
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Values from this XML resource are what the getters return until fetched values are
        // activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The task completes with a Boolean, so a success logs, for example, "Config params
        // updated: true" when new values were activated. A failure only logs "failed", and the
        // defaults or earlier activated values stay in effect.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    String message = "Config params updated: ";
                    if (task.isSuccessful()) {
                        message += task.getResult();
                    } else {
                        message += "failed";
                    }
                    Log.d("updated", message);
                });
    }
}
