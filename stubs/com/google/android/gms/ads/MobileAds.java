// Stand-in for the Google Mobile Ads SDK's MobileAds, which no registry here serves: there is no
// ad service behind it, so starting it and configuring requests change nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Process-wide ad settings.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * This starts nothing, unlike the SDK, which initializes itself.
     */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
