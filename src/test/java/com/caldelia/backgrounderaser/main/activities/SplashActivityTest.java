/*
 * Checks with Robolectric that SplashActivity is the launcher entry, starts the book animation and
 * loads an interstitial during setup, then opens SelectionActivity through the ad after five
 * seconds. A second test checks that backing out and destroying the splash starts nothing later.
 * Delayed work runs only when idleFor advances the main looper.
 */
package com.caldelia.backgrounderaser.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.caldelia.backgrounderaser.BackgroundApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchAnimatesThenOpensSelectionThroughTheInterstitial() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager tests the manifest's launcher
        // entry, not just the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertNotNull(BackgroundApplication.analytics);
        assertNotNull(BackgroundApplication.remoteConfig);
        assertTrue(splash.loadingView.running);
        assertTrue(splash.loadingView.pageHandler.hasMessages(0));
        // The stub fills on loadAd at once, so this proves the request was made during setup.
        assertTrue(splash.mInterstitialAd.isLoaded());

        assertNull(shadowOf(splash).getNextStartedActivity());

        // Five seconds lets the splash delay pass and the stub's posted onAdClosed run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        // The stub's show() clears loaded, so false means the ad was shown.
        assertFalse(splash.mInterstitialAd.isLoaded());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        // Any delayed launch queued during setup must not fire once the activity is destroyed.
        splash.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
