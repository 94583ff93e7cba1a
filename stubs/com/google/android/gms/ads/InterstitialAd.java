// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves: it
// "fills" at once on loadAd, and show() closes straight away by posting onAdClosed() to the main
// looper, so the app carries on as it would after a real ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad with no ad service behind it.
 */
public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The stand-in fills every request, so the ad is loaded as soon as this returns.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Uses up the loaded ad and reports it closed on the main thread. The listener is read when
     * the posted runnable runs, so one set right after show() still hears it. Does nothing when
     * no ad is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Unlike the SDK, no ad is shown here; only the close callback is posted.
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
