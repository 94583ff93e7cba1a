package app.ui.handlers;

import android.content.Intent;

import app.common.base.core.shared.utils.AppUtils;

import com.google.android.gms.ads.AdListener;

import com.caldelia.backgrounderaser.main.activities.EraserActivity;
import com.caldelia.backgrounderaser.main.activities.SmoothActivity;

/**
 * Runs after the ad step finishes: opens the smooth screen with the saved image and preloads the
 * next interstitial.
 */
public class OpenSmoothTask extends AdListener {
    public final EraserActivity.SaveImageTask owner;
    public final String imageUri;

    public OpenSmoothTask(EraserActivity.SaveImageTask owner, String imageUri) {
        this.owner = owner;
        this.imageUri = imageUri;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(owner.activity, SmoothActivity.class);
        intent.putExtra("uriFlag", imageUri);
        owner.activity.startActivity(intent);

        // Loads a new ad only when one exists and isLoaded() is false, avoiding a second load of the
        // same ad.
        if (owner.activity.interstitialAd != null && !owner.activity.interstitialAd.isLoaded()) {
            owner.activity.interstitialAd.loadAd(AppUtils.createAdRequest());
        }
    }
}
