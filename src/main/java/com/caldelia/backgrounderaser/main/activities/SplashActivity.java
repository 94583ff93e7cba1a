package com.caldelia.backgrounderaser.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.common.base.core.shared.utils.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldelia.backgrounderaser.R;
import com.victor.loading.book.BookLoading;

/**
 * Shows a loading animation for five seconds, then opens SelectionActivity, showing an interstitial
 * first if one has finished loading.
 */
public class SplashActivity extends AppCompatActivity {
    public BookLoading loadingView;
    public InterstitialAd mInterstitialAd;
    public Handler handler;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = AppUtils.createAdRequest();
            mInterstitialAd.loadAd(adRequest);
        }

        loadingView = findViewById(R.id.bookLoading);
        // start the loading animation
        loadingView.running = true;
        // Posting to the view's handler starts the animation loop, which continues while running
        // is true.
        loadingView.pageHandler.obtainMessage().sendToTarget();

        handler = new Handler();
        handler.postDelayed(() -> {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The listener is set after show(); SelectionActivity opens only once the ad is
                // closed.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override public void onAdClosed() {
                        startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                        finish();
                    }
                });
            } else {
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
            }
        }, 5000);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Leaving during the five seconds drops the pending start of the selection screen.
        handler.removeCallbacksAndMessages(null);
        if (loadingView != null && loadingView.running) {
            loadingView.running = false;
            // Clearing running and every pending message stops the animation loop from running
            // after the activity is gone.
            loadingView.pageHandler.removeCallbacks(null);
            loadingView.pageHandler.removeCallbacksAndMessages(null);
            loadingView = null;
        }
    }
}
