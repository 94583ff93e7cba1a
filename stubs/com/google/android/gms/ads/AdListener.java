// Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves: the
// callback class the app subclasses to hear when an ad is closed.
package com.google.android.gms.ads;

/**
 * Ad events; override the ones of interest.
 */
public class AdListener {

    public AdListener() {
    }

    /**
     * Called on the main thread after a shown ad is dismissed.
     */
    public void onAdClosed() {
    }
}
