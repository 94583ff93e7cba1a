package app.ui.handlers;

import android.content.Intent;

import c.d.b.b.a.c_2;
import c.d.b.b.b.l.f_2;

import com.caldelia.backgrounderaser.main.activities.EraserActivity;
import com.caldelia.backgrounderaser.main.activities.SmoothActivity;

/**
 * Runs after the ad step finishes: opens the smooth screen with the saved image and preloads the
 * next interstitial.
 */
public class OpenSmoothTask extends c_2 {
    public final EraserActivity.SaveImageTask owner;
    public final String imageUri;

    public OpenSmoothTask(EraserActivity.SaveImageTask owner, String imageUri) {
        this.owner = owner;
        this.imageUri = imageUri;
    }

    @Override
    public void b() {
        Intent intent = new Intent(owner.activity, SmoothActivity.class);
        intent.putExtra("uriFlag", imageUri);
        owner.activity.startActivity(intent);

        // Loads a new ad only when one exists and a() is false, avoiding a second load of the same
        // ad.
        if (owner.activity.interstitialAd != null && !owner.activity.interstitialAd.a()) {
            owner.activity.interstitialAd.b(f_2.b0());
        }
    }
}
