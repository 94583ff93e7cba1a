/*
 * Tests SmoothActivity's edge softening on a picture with a transparent ground and a red shape,
 * and two helpers it uses. The slider test passes the picture as a plain path under uriFlag and
 * releases the slider by calling the captured listener. It judges each result by counting pixels
 * on the middle row. The mask and resize tests call createOutlineMasks and AppUtils.resizeBitmap
 * directly.
 */
package com.caldelia.backgrounderaser.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import app.common.base.core.shared.utils.AppUtils;

import com.caldelia.backgrounderaser.R;
import com.caldelia.backgrounderaser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmoothActivityTest {

    @Test
    public void sliderSoftensEdgesZeroRestoresSaveWritesAndOkOpensBackground() throws Exception {
        File png = TestSupport.writePicture(new File(AppUtils.getSaveDirectory(RuntimeEnvironment.getApplication()),
                "cut.png"), 120, 80, Color.TRANSPARENT, Color.RED);
        // The raw bytes before saving show later that Save rewrote this same file.
        byte[] before = Files.readAllBytes(png.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmoothActivity.class)
                .putExtra("uriFlag", png.getAbsolutePath());
        SmoothActivity a = Robolectric.buildActivity(SmoothActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> a.sourceBitmap != null && shows(a, a.sourceBitmap));
        SeekBar.OnSeekBarChangeListener listener = shadowOf(a.seekBar).getOnSeekBarChangeListener();

        // Progress 5 must produce a new, displayed result bitmap. It has partly transparent edge
        // pixels where the backup has none, and the shape's centre stays red.
        a.seekBar.setProgress(5);
        listener.onStopTrackingTouch(a.seekBar);
        TestSupport.idleUntil(() -> a.resultBitmap != a.backupBitmap && a.resultBitmap != null);
        Bitmap smooth = a.resultBitmap;
        assertTrue(shows(a, smooth));
        assertTrue(partialAlphaPixels(smooth) > 0);
        assertEquals(0, partialAlphaPixels(a.backupBitmap));
        assertEquals(Color.RED, smooth.getPixel(60, 40));

        // Save must rewrite the input file in place, keeping its width and the same count of soft
        // edge pixels.
        a.findViewById(R.id.imageViewSave).performClick();
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(png));
        assertFalse(Arrays.equals(before, Files.readAllBytes(png.toPath())));
        assertEquals(120, saved.getWidth());
        assertEquals(partialAlphaPixels(smooth), partialAlphaPixels(saved));

        // OK in the dialog shown after saving must open BackgroundActivity with the same path.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        TestSupport.idleUntil(() -> true);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(png.getAbsolutePath(), next.getStringExtra("uriFlag"));

        // Progress 0 must show the backup bitmap itself, with no waiting.
        a.seekBar.setProgress(0);
        listener.onStopTrackingTouch(a.seekBar);
        assertSame(a.backupBitmap, a.resultBitmap);
        assertTrue(shows(a, a.backupBitmap));
    }

    @Test
    public void outlineMasksKeepSizeShrinkInnerAndGrowOuter() throws Exception {
        Bitmap mask = BitmapFactory.decodeStream(new FileInputStream(TestSupport.writePicture(new File(
                RuntimeEnvironment.getApplication().getCacheDir(), "m.png"), 100, 80, Color.TRANSPARENT, Color.BLUE)));
        // The activity is built but not set up, because the mask method is called directly. With
        // radius 5 both masks keep the input's size, the first is narrower than the shape and the
        // second is wider.
        Bitmap[] masks = Robolectric.buildActivity(SmoothActivity.class).get().createOutlineMasks(mask, 5);
        for (Bitmap m : masks) {
            assertEquals(100, m.getWidth());
            assertEquals(80, m.getHeight());
        }
        assertTrue(opaqueWidth(masks[0]) < opaqueWidth(mask));
        assertTrue(opaqueWidth(masks[1]) > opaqueWidth(mask));
    }

    @Test
    public void resizeBitmapFitsInsideBothWays() {
        // Each bitmap must fit inside 1080 by 1770 with its proportions kept. 2000 by 1000 scales
        // by the smaller of 0.54 and 1.77, giving 1080 by 540. 100 by 200 scales up by the smaller
        // of 10.8 and 8.85, giving 885 by 1770.
        Bitmap big = AppUtils.resizeBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1080, 1770);
        assertEquals(1080, big.getWidth());
        assertEquals(540, big.getHeight());
        Bitmap small = AppUtils.resizeBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 1080, 1770);
        assertEquals(885, small.getWidth());
        assertEquals(1770, small.getHeight());
    }

    /**
     * Compares by identity, so a copy with equal pixels does not count.
     */
    private static boolean shows(SmoothActivity a, Bitmap bitmap) {
        Drawable d = a.imageViewMain.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == bitmap;
    }

    /**
     * Counts middle-row pixels with alpha strictly between 0 and 255, the soft edge, and skips
     * fully clear and fully opaque ones.
     */
    private static int partialAlphaPixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int alpha = Color.alpha(b.getPixel(x, b.getHeight() / 2));
            n += alpha > 0 && alpha < 255 ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts middle-row pixels with alpha above 127, which measures the shape's width on that row.
     */
    private static int opaqueWidth(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            n += Color.alpha(b.getPixel(x, b.getHeight() / 2)) > 127 ? 1 : 0;
        }
        return n;
    }
}
