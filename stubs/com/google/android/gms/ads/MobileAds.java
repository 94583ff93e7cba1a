// Stand-in for the Google Mobile Ads SDK's MobileAds, which no registry here serves: keeps the
// initialisation flag and the request configuration; there is no ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Process-wide ad settings.
 */
public class MobileAds {

    private static boolean initialized;
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    /**
     * Marks the SDK as started; the context is only checked for null.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
    }

    /**
     * Keeps the configuration for later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }
        requestConfiguration = configuration;
    }
}
