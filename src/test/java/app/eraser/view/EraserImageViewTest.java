/*
 * Robolectric tests of EraserImageView in magic-wand mode: each test builds a picture of vertical
 * colour stripes, taps it with a down and an up event, waits for the flood fill to end and checks
 * which pixels of workBitmap were cleared, plus the view's row-to-index mapping.
 */
package app.eraser.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caldelia.backgrounderaser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EraserImageViewTest {
    /**
     * Opaque greys whose every channel is 20, 50 and 51, so they differ from A by 30 and 31 per
     * channel.
     */
    private static final int A = 0xFF141414, A_PLUS_30 = 0xFF323232, A_PLUS_31 = 0xFF333333;

    /** A magic-wand view over a 10-row picture of vertical stripes, ten columns per colour. */
    private static EraserImageView wand(int... stripes) {
        Bitmap picture = Bitmap.createBitmap(stripes.length * 10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < 10; y++) {
                // x / 10 picks the stripe: columns 0 to 9 take the first colour, 10 to 19 the
                // second.
                picture.setPixel(x, y, stripes[x / 10]);
            }
        }
        EraserImageView view = new EraserImageView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setImageBitmap(picture);
        view.setMode(view.modeMagicWand);
        return view;
    }

    private static void tap(EraserImageView view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y + view.yOffset, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + view.yOffset, 0));
        // Runs the main looper until the view's floodFillRunning flag clears.
        TestSupport.idleUntil(() -> !view.floodFillRunning);
    }

    @Test
    public void fillMatchesChannelDifferenceUpToThreshold() {
        EraserImageView view = wand(A, A_PLUS_30, A_PLUS_31);
        tap(view, 2, 5);
        // With threshold 30 the stripe 30 steps away is cleared along with A's, and the stripe 31
        // steps away is kept.
        assertEquals(30, view.threshold);
        assertEquals(0, view.workBitmap.getPixel(5, 5));
        assertEquals(0, view.workBitmap.getPixel(15, 5));
        assertEquals(A_PLUS_31, view.workBitmap.getPixel(25, 5));
    }

    @Test
    public void fillStopsAtClearedPixelsAndClearedSeedFillsNothing() {
        EraserImageView view = wand(A, 0, A);
        tap(view, 2, 5);
        assertEquals(0, view.workBitmap.getPixel(5, 5));
        assertEquals(A, view.workBitmap.getPixel(25, 5));
        // Tapping an already cleared pixel adds no path and leaves historyIndex at 0.
        tap(view, 15, 5);
        assertEquals(1, view.paths.size());
        assertEquals(0, view.historyIndex);
        assertEquals(A, view.workBitmap.getPixel(25, 5));
    }

    @Test
    public void pixelIndexMapsRowsZeroAndOneToTheFirstRow() {
        EraserImageView view = wand(A);
        assertEquals(3, view.pixelIndex(3, 0, 10));
        assertEquals(3, view.pixelIndex(3, 1, 10));
        assertEquals(13, view.pixelIndex(3, 2, 10));
    }
}
