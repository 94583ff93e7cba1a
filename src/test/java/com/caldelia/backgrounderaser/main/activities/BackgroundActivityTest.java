/*
 * Robolectric tests of BackgroundActivity: it is started with a transparent PNG written into the
 * save folder, and its background rows, gallery crop request, brightness toggle, saving and
 * applyContrast are driven and checked. Saving is expected to remove the source file, write one
 * PNG of the composed view and open MyEditsActivity; each wait goes through TestSupport.idleUntil.
 */
package com.caldelia.backgrounderaser.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.common.base.core.shared.utils.AppUtils;

import com.karumi.dexter.DexterActivity;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    /**
     * The folder the app saves edits into, used both for the source picture and to count saved
     * files.
     */
    private final File saveDir = new File(AppUtils.getSaveDirectory(RuntimeEnvironment.getApplication()));

    private BackgroundActivity start(File png) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class)
                .putExtra("uriFlag", png.getAbsolutePath());
        BackgroundActivity a = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        // More than two list rows and a listener on the contrast bar mark the activity's setup as
        // finished.
        TestSupport.idleUntil(() -> a.recyclerView.getChildCount() > 2
                && shadowOf(a.seekBarContrast).getOnSeekBarChangeListener() != null);
        return a;
    }

    private static Bitmap shown(BackgroundActivity a) {
        Drawable d = a.imageViewMain.getDrawable();
        // Null when the image view holds no BitmapDrawable.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static void tap(BackgroundActivity a, int row) {
        View child = a.recyclerView.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and then an up 50 ms later at the row's centre reads as a click; idleUntil(() ->
        // true) then runs the looper for one 20 ms slice.
        a.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void rowsSetNoneBuiltInOrCroppedGalleryBackground() throws Exception {
        TestSupport.grantPermissions();
        File png = TestSupport.writePicture(new File(saveDir, "cut.png"), 200, 100, Color.TRANSPARENT, Color.RED);
        BackgroundActivity a = start(png);

        // Row 2 sets the bundled bg1 picture as background; row 0 removes it.
        tap(a, 2);
        Bitmap bg1 = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg1);
        assertTrue(((BitmapDrawable) a.relativeBackground.getBackground()).getBitmap().sameAs(bg1));
        tap(a, 0);
        assertNull(a.relativeBackground.getBackground());

        tap(a, 1);
        // Row 1 first goes through the Dexter permission screen; building it lets the permission
        // check finish and the crop request follow.
        Intent dexter = shadowOf(a).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop asks for a fixed 3:4 frame at 720x1280.
        assertEquals(203, crop.requestCode);
        assertEquals(3, crop.intent.getIntExtra("CROP_IMAGE_EXTRA_ASPECT_RATIO_X", 0));
        assertEquals(4, crop.intent.getIntExtra("CROP_IMAGE_EXTRA_ASPECT_RATIO_Y", 0));
        assertTrue(crop.intent.getBooleanExtra("CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO", false));
        assertEquals(720, crop.intent.getIntExtra("CROP_IMAGE_EXTRA_REQUESTED_WIDTH", 0));
        assertEquals(1280, crop.intent.getIntExtra("CROP_IMAGE_EXTRA_REQUESTED_HEIGHT", 0));

        ShadowActivity cropper = TestSupport.runCrop(crop.intent, Activity.RESULT_OK, Uri.fromFile(png));
        shadowOf(a).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        Bitmap background = ((BitmapDrawable) a.relativeBackground.getBackground()).getBitmap();
        // From the 200x100 picture a fixed 3:4 crop is limited by the height: 100 tall and 100 * 3
        // / 4 = 75 wide.
        assertEquals(75, background.getWidth());
        assertEquals(100, background.getHeight());
    }

    @Test
    public void brightnessTogglesContrastAndSaveWritesComposedView() throws Exception {
        File png = TestSupport.writePicture(new File(saveDir, "cut.png"), 100, 100, Color.TRANSPARENT, 0xFF4080C0);
        BackgroundActivity a = start(png);
        assertTrue(shown(a).sameAs(a.originalBitmap));

        View brightness = a.findViewById(R.id.imageViewBrightness);
        brightness.performClick();
        TestSupport.idleUntil(() -> true);
        // Each click on the brightness button flips the seek bar between visible and gone.
        assertEquals(View.VISIBLE, a.linearSeekBar.getVisibility());
        brightness.performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals(View.GONE, a.linearSeekBar.getVisibility());

        a.findViewById(R.id.imageViewSave).performClick();
        TestSupport.idleUntil(() -> true);
        // Saving removes the source picture, leaving only the saved file in the folder.
        assertFalse(png.exists());
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(a.relativeBackground.getWidth(), out.getWidth());
        assertEquals(a.relativeBackground.getHeight(), out.getHeight());
        // The corner pixel is white and the centre shows the shape's colour.
        assertEquals(Color.WHITE, out.getPixel(1, 1));
        assertEquals(0xFF4080C0, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        assertEquals(MyEditsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithoutSourceWritesTheBundledPictureAndClosesTheDialog() {
        // The folder must exist, since File.listFiles returns null for a missing directory.
        saveDir.mkdirs();
        // No uriFlag extra, so the activity has no source picture.
        BackgroundActivity a = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(a.seekBarContrast).getOnSeekBarChangeListener() != null);

        a.findViewById(R.id.imageViewSave).performClick();
        TestSupport.idleUntil(() -> true);

        assertEquals(1, saveDir.listFiles().length);
        // The loading dialog field is cleared once the save finishes.
        assertNull(AppUtils.loadingDialog);
        assertEquals(MyEditsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyContrastScalesAndShiftsColourKeepingAlpha() {
        Bitmap in = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        in.eraseColor(Color.rgb(100, 40, 200));
        // Each channel is multiplied by 1.5 and shifted by 1: 100 gives 151, 40 gives 61, and 200
        // gives 301, capped at 255.
        assertEquals(Color.rgb(151, 61, 255), BackgroundActivity.applyContrast(in, 1.5f, 1).getPixel(0, 0));
        in.eraseColor(Color.argb(128, 100, 100, 100));
        // Alpha 128 is kept while the colour channels change.
        assertEquals(128, Color.alpha(BackgroundActivity.applyContrast(in, 0.5f, 0).getPixel(0, 0)));
    }
}
